/*
 * Glide extension whose static @GlideOption methods become chainable options on the request
 * builders that Glide's annotation processor generates. Each method takes the current options and
 * returns them with size, crop, decode format or cache settings applied. The options cover
 * thumbnails, circle and rounded crops, rotation, ARGB decoding, skipping the disk cache for local
 * file paths, and full-size preloading.
 */
package com.dorrotro.common.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.common.tools.ImageTools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 描述：LoadOptionsExtension
 * </p>
 * 封装自定义 BaseRequestOptions
 */
@GlideExtension
public final class AppGlideExtension {

    private AppGlideExtension() {
    }

    /**
     * Square edge in pixels for miniThumb, giving 100x100 center-cropped thumbnails.
     */
    private static final int MINI_THUMB_SIZE = 100;

    /**
     * MINI_THUMB
     *
     * @param options
     * @return
     */
    @GlideOption
    @NonNull
    @CheckResult
    public static BaseRequestOptions<?> miniThumb(BaseRequestOptions<?> options) {
        return options
                .centerCrop().override(MINI_THUMB_SIZE);
    }

    /**
     * 圆形裁剪
     *
     * @param options
     * @param roundPixels
     * @return
     */
    @GlideOption
    @NonNull
    @CheckResult
    public static BaseRequestOptions<?> circleCrop(BaseRequestOptions<?> options, int roundPixels) {
        // Zero or negative sizes keep the natural size; a positive value also fixes both
        // dimensions, for example 48 gives a 48x48 circle.
        if (roundPixels <= 0) {
            return options.apply(RequestOptions.circleCropTransform());
        } else {
            return options.apply(RequestOptions.circleCropTransform()).override(roundPixels);
        }
    }

    /**
     * 旋转裁剪
     *
     * @param options
     * @param degrees
     * @return
     */
    @GlideOption
    @NonNull
    @CheckResult
    public static BaseRequestOptions<?> rotateCrop(BaseRequestOptions<?> options, int degrees) {
        // The transform ignores the pool and the target size and returns whatever
        // ImageTools.rotate produces for the given degrees.
        return options.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap resource, int outWidth, int outHeight) {
                return ImageTools.rotate(resource, degrees);
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                // degrees is part of the key, so rotations of 90 and 180 are cached as separate
                // results instead of one cached rotation being reused for any angle.
                messageDigest.update(("com.dorrotro.common.glide.rotateCrop" + degrees).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * 采样成功的bitmap配置
     *
     * @param options
     * @return
     */
    @GlideOption
    @NonNull
    @CheckResult
    public static BaseRequestOptions<?> decodeDefault(BaseRequestOptions<?> options) {
        // Overrides the global RGB_565 default for loads that need alpha or full color depth.
        return options.format(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * 圆角裁剪
     *
     * @param options
     * @param roundPixels    图片宽高
     * @param roundingRadius 圆角
     * @return
     */
    @GlideOption
    @NonNull
    @CheckResult
    public static BaseRequestOptions<?> roundedCrop(BaseRequestOptions<?> options, @Px int roundPixels, @Px int roundingRadius) {
        // Applies rounded corners plus a square target size, for example 80 and 8 give an 80x80
        // image with 8px corners.
        return options.apply(RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius))
                .override(roundPixels, roundPixels));
    }

    @GlideOption
    @NonNull
    @CheckResult
    public static BaseRequestOptions<?> roundedCrop(BaseRequestOptions<?> options, @Px int roundingRadius) {
        // Same corners without forcing a size, so the global SIZE_ORIGINAL or a caller's override
        // sets the dimensions.
        return options.apply(RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius)));
    }

    /**
     * 默认配置，本地文件不做磁盘缓存
     *
     * @param options
     * @param tag
     * @return
     */
    @GlideOption
    @NonNull
    @CheckResult
    public static BaseRequestOptions<?> defaultOptions(BaseRequestOptions<?> options, String tag) {
        options = options.skipMemoryCache(false);
        // Tags that FileTools treats as file paths get no disk caching; any other tag keeps the
        // caller's disk strategy.
        if (FileTools.isFilePath(tag)) {
            return options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return options;
    }

    /**
     * 预加载配置
     *
     * @param options
     * @return
     */
    @GlideOption
    @NonNull
    @CheckResult
    public static BaseRequestOptions<?> preloadOptions(BaseRequestOptions<?> options) {
        // Resets the size to the source dimensions, so a preload caches the full image.
        return options.override(Target.SIZE_ORIGINAL);
    }
}
