/*
 * RequestListener base whose callbacks never consume a result, so subclasses override only what
 * they need.
 */
package com.dorrotro.common.glide.listener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * RequestListener that leaves every result to the target: both callbacks return false.
 */
public class SimpleRequestListener<T> implements RequestListener<T> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        // Returning false lets Glide go on to the target's own failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the resource on the target.
        return false;
    }
}
