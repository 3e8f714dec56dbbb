package com.ixvirio.app.zypd.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical linear layout whose smoothScrollToPosition moves faster than the default, so jumping
 * to the newest chat message does not crawl through a long history.
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds to scroll one inch; the default scroller uses 25.
     */
    private static final float MILLISECONDS_PER_INCH = 5f;

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // Positions past the end (callers pass the list size) are clamped to the last item.
        int count = state.getItemCount();
        if (count == 0) {
            return;
        }
        scroller.setTargetPosition(Math.max(0, Math.min(position, count - 1)));
        startSmoothScroll(scroller);
    }
}
