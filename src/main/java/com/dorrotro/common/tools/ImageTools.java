package com.dorrotro.common.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrotro.common.constant.SPAppConstant;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.common.glide.listener.SimpleLoadingListener;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.ImageUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片处理工具：尺寸、旋转、压缩、保存
 */
public final class ImageTools {

    /**
     * Longest edge of an image prepared for upload by resizeImageExByConfig.
     */
    private static final int UPLOAD_MAX_EDGE = 1920;
    private static final int DEFAULT_QUALITY = 80;

    private ImageTools() {
    }

    /**
     * 图片宽高、文件大小和类型
     */
    public static class ImageSize {
        private final int width;
        private final int height;
        private final long size;
        private final String type;

        ImageSize(int width, int height, long size, String type) {
            this.width = width;
            this.height = height;
            this.size = size;
            this.type = type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * File size in bytes; 0 when the file is missing or is no image.
         */
        public long getSize() {
            return size;
        }

        /**
         * Mime type, e.g. "image/jpeg"; "" when unknown.
         */
        public String getType() {
            return type;
        }
    }

    /**
     * Reads only the image header, so large images are not decoded.
     */
    public static ImageSize getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new ImageSize(0, 0, 0, "");
        }
        return new ImageSize(options.outWidth, options.outHeight, new File(path).length(),
                options.outMimeType == null ? "" : options.outMimeType);
    }

    /**
     * 处理后的网络图片地址（webp，质量取配置 image_download_quality）
     */
    public static String getImageUrl(String url) {
        int quality = readQuality(SPAppConstant.SP_APP_KEY_IMAGE_DOWNLOAD_QUALITY);
        return getImageUrl(url, 0, 0, quality);
    }

    /**
     * 按尺寸和质量处理后的网络图片地址
     * <p>
     * Appends the image server's processing query "imageView2/2/w/W/h/H/format/webp/q/Q": scaled to
     * fit within width x height (a size of 0 or less leaves that edge free), converted to webp at
     * the given quality (0 or less keeps the server's default). Values that are not http(s) urls,
     * or that already carry a query, are returned unchanged.
     */
    public static String getImageUrl(String url, int width, int height, int quality) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!(lower.startsWith("http://") || lower.startsWith("https://")) || url.contains("?")) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append("?imageView2/2");
        if (width > 0) {
            builder.append("/w/").append(width);
        }
        if (height > 0) {
            builder.append("/h/").append(height);
        }
        builder.append("/format/webp");
        if (quality > 0) {
            builder.append("/q/").append(Math.min(quality, 100));
        }
        return builder.toString();
    }

    /**
     * Returns a new bitmap turned clockwise by degrees; 0 (or a multiple of 360) returns the input.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按 EXIF 方向把原图转正后写入 outPath
     *
     * @return true only when the image needed turning and the turned copy was written; false when
     * it is upright already or could not be read or written, so the caller keeps the original
     */
    public static boolean rotateOriginImage(String inPath, String outPath) {
        // getRotateDegree gives -1 for an unreadable file.
        int degree = ImageUtils.getRotateDegree(inPath);
        if (degree <= 0) {
            return false;
        }
        Bitmap source = BitmapFactory.decodeFile(inPath);
        if (source == null) {
            return false;
        }
        Bitmap rotated = rotate(source, degree);
        boolean saved = save(rotated, outPath, formatOf(inPath), 100);
        if (rotated != source) {
            rotated.recycle();
        }
        source.recycle();
        return saved;
    }

    /**
     * 按上传配置压缩图片：最长边不超过 1920，质量取配置 image_upload_quality（默认 80），JPEG
     * （PNG 原图保持 PNG）。
     */
    public static void resizeImageExByConfig(String inPath, String outPath) {
        int quality = readQuality(SPAppConstant.SP_APP_KEY_IMAGE_UPLOAD_QUALITY);
        if (quality <= 0) {
            quality = DEFAULT_QUALITY;
        }
        Bitmap.CompressFormat format = formatOf(inPath) == Bitmap.CompressFormat.PNG
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        resizeImageEx(inPath, outPath, UPLOAD_MAX_EDGE, UPLOAD_MAX_EDGE, quality, format);
    }

    /**
     * 压缩图片
     * <p>
     * Scales the image down (never up) to fit within maxWidth x maxHeight, turns it upright by its
     * EXIF orientation and writes it to outPath in the given format and quality. Nothing is written
     * when the input cannot be decoded.
     */
    public static void resizeImageEx(String inPath, String outPath, int maxWidth, int maxHeight,
                                     int quality, Bitmap.CompressFormat format) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            LogUtil.e("resizeImageEx not an image: {}", inPath);
            return;
        }
        int degree = Math.max(0, ImageUtils.getRotateDegree(inPath));
        boolean swap = degree % 180 != 0;
        int srcWidth = swap ? bounds.outHeight : bounds.outWidth;
        int srcHeight = swap ? bounds.outWidth : bounds.outHeight;

        float scale = 1f;
        if (maxWidth > 0 && srcWidth > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) srcWidth);
        }
        if (maxHeight > 0 && srcHeight > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) srcHeight);
        }

        // Decode at the largest power-of-two reduction that still stays at or above the target.
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while ((sample * 2) * scale <= 1f) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(inPath, options);
        if (decoded == null) {
            LogUtil.e("resizeImageEx decode failed: {}", inPath);
            return;
        }
        int targetWidth = Math.max(1, Math.round(bounds.outWidth * scale));
        int targetHeight = Math.max(1, Math.round(bounds.outHeight * scale));
        Matrix matrix = new Matrix();
        matrix.postScale(targetWidth / (float) decoded.getWidth(), targetHeight / (float) decoded.getHeight());
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        save(result, outPath, format, quality <= 0 ? DEFAULT_QUALITY : Math.min(quality, 100));
        if (result != decoded) {
            result.recycle();
        }
        decoded.recycle();
    }

    /**
     * 把 Base64 图片数据保存成图片文件
     * <p>
     * Accepts plain Base64 or a data url ("data:image/png;base64,...."). The file format follows
     * the extension of destPath (.png, .webp, otherwise JPEG). Nothing is written when the data is
     * no image.
     */
    public static void stringToBitmap(String base64, String destPath) {
        if (StringUtils.isEmpty(base64)) {
            return;
        }
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogUtil.e("stringToBitmap bad base64: {}", e.getMessage());
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            LogUtil.e("stringToBitmap not an image");
            return;
        }
        save(bitmap, destPath, formatOf(destPath), 100);
        bitmap.recycle();
    }

    /**
     * 通知系统相册收录该图片
     */
    public static void addImageToGallery(String path) {
        if (!FileUtils.isFileExists(path)) {
            return;
        }
        MediaScannerConnection.scanFile(Utils.getApp(), new String[]{path}, null, null);
    }

    /**
     * 下载图片
     * <p>
     * Downloads the image through Glide (and its disk cache). With saveToGallery the file is copied
     * into the app's DCIM folder, handed to the media scanner and a tip is shown; the listener then
     * gets the copy, otherwise the cached file. Failures reach listener.onLoadingFailed.
     */
    public static void downloadImage(Activity activity, String url, boolean saveToGallery,
                                     SimpleLoadingListener<File> listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        GlideApp.with(activity)
                .asFile()
                .load(new GlideUriBuilder(url).build())
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        if (!saveToGallery) {
                            if (listener != null) {
                                listener.onLoadingComplete(resource);
                            }
                            return;
                        }
                        AppTools.getAppExecutors().backThread().execute(() -> {
                            File dest = new File(AppTools.getDCIMPath(), TimeTools.getNowString() + extensionOf(resource));
                            boolean copied = FileUtils.createOrExistsDir(dest.getParentFile())
                                    && FileUtils.copyFile(resource, dest);
                            if (copied) {
                                addImageToGallery(dest.getAbsolutePath());
                            }
                            AppTools.getAppExecutors().mainThread().execute(() -> {
                                if (copied) {
                                    TipsToastTools.showToast("已保存到相册");
                                    if (listener != null) {
                                        listener.onLoadingComplete(dest);
                                    }
                                } else {
                                    TipsToastTools.showToast("保存失败");
                                    if (listener != null) {
                                        listener.onLoadingFailed(new IOException("copy failed: " + dest));
                                    }
                                }
                            });
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (saveToGallery) {
                            TipsToastTools.showToast("保存失败");
                        }
                        if (listener != null) {
                            listener.onLoadingFailed(new GlideException("download failed: " + url));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Nothing is held.
                    }
                });
    }

    private static String extensionOf(File file) {
        String type = ImageUtils.getImageType(file.getAbsolutePath());
        if ("PNG".equals(type)) {
            return ".png";
        } else if ("WEBP".equals(type)) {
            return ".webp";
        }
        return ".jpg";
    }

    private static Bitmap.CompressFormat formatOf(String path) {
        String lower = path == null ? "" : path.toLowerCase();
        if (lower.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (lower.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return "PNG".equals(ImageUtils.getImageType(path)) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            FileUtils.createOrExistsDir(file.getParentFile());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtil.e("save image failed: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Quality (1-100) stored in the app settings under key, 0 when unset or not a number.
     */
    private static int readQuality(String key) {
        try {
            return SPTools.getAppSP().getInt(key, 0);
        } catch (ClassCastException e) {
            String value = SPTools.getAppSP().getString(key, "");
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
    }
}
