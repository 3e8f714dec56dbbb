/*
 * Keeps the load-more row's current state (loading, failed or no more) and copies it onto the
 * views of whichever controller last bound the row. Each switch method stores the new state and
 * then calls applyState, which updates the views only if a controller exists. onShow records the
 * controller and applies the stored state, so binding and switching may happen in either order.
 * The failure text retries by asking the adapter to load more.
 */
package com.ixvirio.recycleradapter.loadmore;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvirio.app.ui.xrecyclerview.R;
import com.ixvirio.recycleradapter.AbsRecyclerViewAdapter;
import com.ixvirio.recycleradapter.AbsViewHolderCtrl;

/**
 * 默认的加载更多行：加载中显示进度条，失败时显示可点击重试的文字，全部加载完后不显示内容。
 * The state is kept here because the row's controller may be created after it changes.
 */
public class DefaultLoadMoreDisplayItem extends LoadMoreDisplayItem<DefaultLoadMoreDisplayItem.LoadMoreCtrl> {

    /**
     * The three values are only compared with each other; state starts as LOADING, so a row shown
     * before any switch shows its progress bar.
     */
    private static final int LOADING = 0;
    private static final int FAILED = 1;
    private static final int NO_MORE = 2;

    private int state = LOADING;
    /**
     * The controller of the last bind; null until the row is first shown.
     */
    private LoadMoreCtrl ctrl;

    @Override
    public void onShow(Context context, LoadMoreCtrl viewHolderCtrl, int position, final AbsRecyclerViewAdapter adapter) {
        // The controller is stored before applyState runs so the stored state lands on these
        // views; a recycled row gets the current state instead of whatever its views showed last.
        ctrl = viewHolderCtrl;
        applyState();
        // The listener is set again on every bind; a retry happens only when the adapter is a
        // LoadMoreRecyclerViewAdapter, and with any other adapter the click does nothing.
        viewHolderCtrl.vLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter instanceof LoadMoreRecyclerViewAdapter) {
                    ((LoadMoreRecyclerViewAdapter) adapter).loadMoreData();
                }
            }
        });
    }

    /**
     * failedCode is not used here, so every failure shows the same retry text.
     */
    @Override
    public void switchFailedState(int failedCode) {
        state = FAILED;
        applyState();
    }

    @Override
    public void switchNoMoreState() {
        state = NO_MORE;
        applyState();
    }

    @Override
    public void switchLoadingState() {
        state = LOADING;
        applyState();
    }

    private void applyState() {
        // Before the first bind there are no views: the state is only kept, and onShow applies it
        // later.
        if (ctrl == null) {
            return;
        }
        ctrl.vLoading.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        ctrl.vLoadFailed.setVisibility(state == FAILED ? View.VISIBLE : View.GONE);
        // The no-more view is hidden in every state, so NO_MORE leaves an empty row: for example,
        // with state NO_MORE the loading, failed and no-more views all become GONE.
        ctrl.vLoadNoMore.setVisibility(View.GONE);
    }

    /**
     * Views of the load-more row. Public with a public no-arg constructor, since the adapter
     * creates it by reflection.
     */
    public static class LoadMoreCtrl extends AbsViewHolderCtrl {
        TextView vLoadFailed;
        ProgressBar vLoading;
        TextView vLoadNoMore;

        public LoadMoreCtrl() {
        }

        @Override
        protected int getLayoutId() {
            return R.layout.recycler_view_default_load_more_layout;
        }

        @Override
        protected void initView(@NonNull View view) {
            vLoadNoMore = view.findViewById(R.id.v_load_no_more);
            vLoading = view.findViewById(R.id.v_loading);
            vLoadFailed = view.findViewById(R.id.v_load_failed);
        }
    }
}
