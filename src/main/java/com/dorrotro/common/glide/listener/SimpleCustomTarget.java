/*
 * A Glide target with no view that only logs the loaded resource and the cleared placeholder;
 * subclasses override either callback to use the result.
 */
package com.dorrotro.common.glide.listener;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrotro.lib.log.LogUtil;

/**
 * 加载Glide资源回调
 */
public class SimpleCustomTarget<T> extends CustomTarget<T> {

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        LogUtil.d("resource:{} transition:{}", resource, transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // No reference to the resource is kept, so nothing needs releasing when Glide clears the
        // load.
        LogUtil.d("placeholder:{}", placeholder);
    }
}
