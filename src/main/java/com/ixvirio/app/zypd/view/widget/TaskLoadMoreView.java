/*
 * Load-more footer for task lists that works exactly like the notice footer but inflates
 * load_more_view_task. It uses the same four state ids, so the two layouts are interchangeable as
 * long as both define them.
 */
package com.ixvirio.app.zypd.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirio.app.R;

public final class TaskLoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // With attachToRoot set to false, the parent only supplies layout params, and the adapter
        // attaches the returned view.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.load_more_view_task, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        // findView searches only this holder's footer view, so each lookup depends on
        // load_more_view_task containing the id.
        return holder.findView(R.id.load_more_loading_view);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_complete_view);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_end_view);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_fail_view);
    }
}
