/*
 * Does the same job for a RecyclerView: dragging and settling can each pause all Glide requests
 * for the context, and reaching idle resumes them. Each state change is logged. It is applied to
 * Glide only while the weakly held context is still alive and is not a finishing Activity. It is
 * then passed on to an optional wrapped listener, while scroll offsets are only passed on.
 */
package com.dorrotro.common.glide.listener;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.lib.log.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 滚动控制图片加载
 */
public class RecyclerViewPauseOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * A weak reference, so an attached listener does not keep the Activity from being collected;
     * it is assigned only in the constructor.
     */
    private WeakReference<Context> weakContext;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final RecyclerView.OnScrollListener externalListener;

    /**
     * Constructor
     *
     * @param context       Context指针
     */
    public RecyclerViewPauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
        this(context, pauseOnScroll, pauseOnFling, null);
    }

    /**
     * Constructor
     */
    public RecyclerViewPauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling, RecyclerView.OnScrollListener customListener) {
        this.weakContext = new WeakReference<>(context);
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        //获取Context对象
        final Context context = weakContext.get();
        LogUtil.d("scrollState:{}", scrollState);
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            switch (scrollState) {
                // Resume is unconditional, so paused loads start again once scrolling stops,
                // whichever flag caused the pause.
                case RecyclerView.SCROLL_STATE_IDLE:
                    LogUtil.d("onScrollStateChanged resumeRequestsRecursive");
                    GlideApp.with(context).resumeRequestsRecursive();
                    break;
                // Dragging is the finger-driven scroll and pauses only when pauseOnScroll was set.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (pauseOnScroll) {
                        LogUtil.d("onScrollStateChanged pauseRequestsRecursive");
                        GlideApp.with(context).pauseRequestsRecursive();
                    }
                    break;
                // Settling is the motion after the finger lifts, as in a fling, and is controlled
                // by pauseOnFling.
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (pauseOnFling) {
                        LogUtil.d("onScrollStateChanged pauseRequestsRecursive");
                        GlideApp.with(context).pauseRequestsRecursive();
                    }
                    break;
                default:
                    break;
            }
        }
        // Called after the Glide step, whether or not that step ran.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(recyclerView, scrollState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Offsets are forwarded untouched; this listener only reacts to state changes.
        if (externalListener != null) {
            externalListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
