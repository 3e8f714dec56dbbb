/*
 * Glide application module that sets global defaults: it installs the shared disk cache factory
 * from GlideAppTools, sets log verbosity from the debug flag, applies default request options to
 * every load, and swaps the GlideUrl network loader for one backed by the app's OkHttp client.
 * Manifest module parsing is turned off, so manifest-declared modules are not loaded.
 */
package com.dorrotro.common.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;

import java.io.InputStream;

/**
 * 描述：全局 Glide 通用的一些配置
 * </p>
 *
 */
@GlideModule
public final class AppGlideConfiguration extends AppGlideModule {

    /**
     * 自定义磁盘缓存路径
     *
     * @param context Context
     * @param builder GlideBuilder
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        //磁盘缓存路径
        builder.setDiskCache(GlideAppTools.getDiskCacheFactory());

        //设置日志级别
        builder.setLogLevel(AppTools.isDebug() ? Log.VERBOSE : Log.ERROR);

        //设置所有请求的全局请求选项
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        //解码格式
                        .format(DecodeFormat.PREFER_RGB_565)
                        //是否需要内存缓存
                        .skipMemoryCache(false)
                        //签名
                        .signature(EmptySignature.obtain())
                        //请求图片不处理
                        .override(Target.SIZE_ORIGINAL)
                        //磁盘缓存策略
                        .diskCacheStrategy(DiskCacheStrategy.ALL));


        LogUtil.d("applyOptions");
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        LogUtil.d("registerComponents OkHttpClient");
        //替换为使用 OkHttp 进行网络请求
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(AppTools.getOkHttpClient()));
    }

    /**
     * 是否处理清单文件中声明的Glide自定义配置
     *
     * @return true or false
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
