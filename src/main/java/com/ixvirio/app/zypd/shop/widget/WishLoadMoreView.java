/*
 * A load-more footer for the adapter library, built the same way as the shop footer but from the
 * load_more_wish_view layout. The four state getters look up the same ids, so that layout must
 * contain all of them.
 */
package com.ixvirio.app.zypd.shop.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirio.app.R;

public final class WishLoadMoreView extends BaseLoadMoreView {
    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_wish_view, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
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
