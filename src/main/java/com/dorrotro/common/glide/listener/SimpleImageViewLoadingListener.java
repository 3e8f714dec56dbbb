/*
 * Adds the target ImageView and its URL to each loading callback of the base listener. It routes
 * the base's start, complete and failed hooks to overloads that receive both values. The
 * single-argument hooks are final here, so subclasses override the three-argument forms.
 */
package com.dorrotro.common.glide.listener;

import android.widget.ImageView;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.ThreadUtils;

/**
 * 简单图片加载回调
 */
public class SimpleImageViewLoadingListener<T> extends SimpleLoadingListener<T> {

    private final ImageView imageView;
    private final String url;

    public SimpleImageViewLoadingListener(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
        // On the main thread the base call found imageView null and skipped the overload, so the
        // overload is called here. Off the main thread the base only posts its call, and the
        // overload runs from that posted call instead.
        if (ThreadUtils.isMainThread()) {
            // the super constructor's onLoadingStarted() ran before these fields were set
            onLoadingStarted(imageView, url);
        }
    }

    @Override
    public final void onLoadingStarted() {
        super.onLoadingStarted();
        // This guard stops the base constructor's direct call, made before imageView was assigned,
        // from reporting a start with no view.
        if (imageView != null) {
            onLoadingStarted(imageView, url);
        }
    }

    public void onLoadingStarted(ImageView imageView, String url) {
        LogUtil.d("onLoadingStarted {} {}", imageView, url);

    }

    @Override
    public final void onLoadingComplete(T resourc) {
        super.onLoadingComplete(resourc);
        onLoadingComplete(imageView, url, resourc);
    }

    public void onLoadingComplete(ImageView imageView, String url, T resourc) {
        LogUtil.d("onLoadingComplete {} {} {}", imageView, url, resourc);
    }

    @Override
    public final void onLoadingFailed(Exception e) {
        super.onLoadingFailed(e);
        onLoadingFailed(imageView, url, e);
    }

    public void onLoadingFailed(ImageView imageView, String url, Exception e) {
        // Calls getMessage on e, so e must not be null.
        LogUtil.d("onLoadingFailed {} {} {}", imageView, url, e.getMessage());
    }
}
