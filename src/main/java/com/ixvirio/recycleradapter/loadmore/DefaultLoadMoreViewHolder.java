/*
 * View holder for the load-more footer that inflates the default layout and shows at most one of
 * its three child views: the failed text, the progress bar, or none for the no-more state. Each
 * switch hides all three first, so no earlier state stays visible.
 */
package com.ixvirio.recycleradapter.loadmore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvirio.app.ui.xrecyclerview.R;
import com.ixvirio.recycleradapter.AbsViewHolder;

/**
 * 默认加载更多的ViewHolder,
 * 下拉加载失败，点击重试功能
 * 到达最链刷新按钮消失的功能
 */

public class DefaultLoadMoreViewHolder extends AbsViewHolder {
    public TextView vLoadFailed;
    public ProgressBar vLoading;
    public TextView vLoadNoMore;

    @Override
    protected void initView(View itemView) {
        // Must run before any switch method, because those methods dereference these fields.
        vLoadNoMore = (TextView) itemView.findViewById(R.id.v_load_no_more);
        vLoading = (ProgressBar) itemView.findViewById(R.id.v_loading);
        vLoadFailed = (TextView) itemView.findViewById(R.id.v_load_failed);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_view_default_load_more_layout;
    }

    private void switchToLayout(View view) {
        hideAllView();
        view.setVisibility(View.VISIBLE);
    }

    private void hideAllView() {
        vLoadNoMore.setVisibility(View.GONE);
        vLoadFailed.setVisibility(View.GONE);
        vLoading.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败布局
     */
    public void switchToFailedLayout() {
        switchToLayout(vLoadFailed);
    }

    /**
     * 显示加载中布局
     */
    public void switchToLoadingLayout() {
        switchToLayout(vLoading);
    }

    /**
     * 加载完成，隐藏所有布局
     */
    public void switchToNoMoreLayout() {
        // No-more shows nothing; the no-more text stays hidden like the other two views.
        hideAllView();
    }
}
