/*
 * Linear layout manager whose smooth scrolls reuse one SlowSmoothScroller, but jump without
 * animation when the target lies far past the visible rows.
 */
package com.ixvirio.recycleradapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 支持自定义执行速度的方法
 */

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {
    private RecyclerView.SmoothScroller mSmoothScroller;

    public SmoothScrollLinearLayoutManager(Context context) {
        this(context, LinearLayoutManager.VERTICAL, false);
    }

    public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mSmoothScroller = new SlowSmoothScroller(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Distance past the last visible row. For example, with the last visible row at 5 and a
        // target of 20, the distance is 15, which is above 10, so the list jumps. Targets above
        // the view or close below it give 10 or less and animate.
        int visibleItemPos = position - findLastVisibleItemPosition();
        if (visibleItemPos > 10) {
            scrollToPosition(position);
        } else {
            mSmoothScroller.setTargetPosition(position);
            startSmoothScroll(mSmoothScroller);
        }
    }
}
