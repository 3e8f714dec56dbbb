/*
 * Pauses and resumes all Glide requests for a context as an AbsListView changes scroll state, so
 * images are not fetched while the user drags or flings. The context is held weakly. Each state
 * change first acts on Glide and is then forwarded to an optional wrapped listener. Plain scroll
 * events are only forwarded.
 */
package com.dorrotro.common.glide.listener;

import android.app.Activity;
import android.content.Context;
import android.widget.AbsListView;

import com.dorrotro.common.glide.GlideApp;

import java.lang.ref.WeakReference;

/**
 * 滚动控制图片加载
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    /**
     * Weak so the listener does not keep an Activity alive after it is gone; a cleared reference
     * just skips the Glide step.
     */
    private final WeakReference<Context> weakContext;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final OnScrollListener externalListener;

    /**
     * Constructor
     *
     * @param context      Context指针
     */
    public PauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
        this(context, pauseOnScroll, pauseOnFling, null);
    }

    /**
     * Constructor
     */
    public PauseOnScrollListener(Context context, boolean pauseOnScroll,boolean pauseOnFling, OnScrollListener customListener) {
        this.weakContext = new WeakReference<>(context);
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //获取Context对象
        final Context context = weakContext.get();
        // Glide is skipped when the context has been collected or is a finishing Activity; a
        // non-Activity context passes this check whenever it is still referenced.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Idle resumes regardless of the two flags, so requests paused during a scroll
                    // or fling start again once the list stops.
                    GlideApp.with(context).resumeRequestsRecursive();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    if (pauseOnScroll) {
                        GlideApp.with(context).pauseRequestsRecursive();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    if (pauseOnFling) {
                        GlideApp.with(context).pauseRequestsRecursive();
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs even when the Glide step was skipped, so the wrapped listener sees every state
        // change.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll positions are not used here and are passed on unchanged.
        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
