/*
 * Turns Glide's request callbacks into three simpler hooks, for start, failure and completion,
 * that run on the main thread. Construction fires the start hook. Each Glide result is handled
 * inline when already on the main thread, or else posted to the app's main-thread executor. The
 * value returned to Glide always comes from the parent listener.
 */
package com.dorrotro.common.glide.listener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.ThreadUtils;

/**
 * 简单图片加载回调
 */
public class SimpleLoadingListener<T> extends SimpleRequestListener<T> {

    public SimpleLoadingListener() {
        // Constructed off the main thread, the start hook is posted and may run after the
        // constructor and any subclass constructor have finished.
        if (ThreadUtils.isMainThread()){
            onLoadingStarted();
        }else {
            AppTools.getAppExecutors().mainThread().execute(()->{
                onLoadingStarted();
            });
        }
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // When posted, the hook may run after this method has already returned the parent's value
        // to Glide.
        if (ThreadUtils.isMainThread()){
            onLoadingFailed(e);
        }else {
            AppTools.getAppExecutors().mainThread().execute(()->{
                onLoadingFailed(e);
            });
        }
        // Glide reads this boolean to decide whether the failure was handled; it comes from the
        // parent, and the hook cannot change it.
        return super.onLoadFailed(e, model, target, isFirstResource);
    }

    @Override
    public final boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        if (ThreadUtils.isMainThread()){
            onLoadingComplete(resource);
        }else {
            AppTools.getAppExecutors().mainThread().execute(()->{
                onLoadingComplete(resource);
            });
        }
        // As with failures, the hook has no say in the value returned to Glide.
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }

    /**
     * 准备加载图片
     */
    public void onLoadingStarted() {
        LogUtil.d("onLoadingStarted");
    }

    /**
     * 加载失败
     */
    public void onLoadingFailed(Exception e) {
        LogUtil.e("onLoadingFailed:{}", e.getMessage());
    }

    /**
     * 加载完成
     */
    public void onLoadingComplete(T resource) {
        LogUtil.d("onLoadingComplete:{}", resource);
    }
}
