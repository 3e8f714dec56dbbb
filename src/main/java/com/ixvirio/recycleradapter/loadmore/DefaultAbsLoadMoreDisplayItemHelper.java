/*
 * Tracks the load-more footer state (loading, failed or no more) and shows it on the most recently
 * bound DefaultLoadMoreViewHolder. Each switch call records the wanted state in needUpdateState
 * and updates the holder right away only when that state differs from currentState.
 * onBindViewHolder reapplies needUpdateState unconditionally, so a state set before any holder
 * exists, or a freshly rebound holder, still shows the right layout.
 */
package com.ixvirio.recycleradapter.loadmore;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;

import com.ixvirio.recycleradapter.AbsRegisterRecyclerViewAdapter;
import com.ixvirio.recycleradapter.BindViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 默认的加载更多显示帮助类，记录加载状态，在绑定View时更新对应布局
 */
@BindViewHolder(viewHolder = DefaultLoadMoreViewHolder.class)
public class DefaultAbsLoadMoreDisplayItemHelper extends AbsLoadMoreDisplayItemHelper<DefaultLoadMoreViewHolder, Object> {


    @IntDef({LOADING, FAILED, NO_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadMoreState {
    }

    private static final int LOADING = 0;
    public static final int FAILED = 1;
    private static final int NO_MORE = 2;

    /**
     * Last holder bound. It stays null until the first bind, and until then state changes are only
     * recorded.
     */
    private DefaultLoadMoreViewHolder viewHolder;
    private @LoadMoreState
    int currentState = LOADING;
    private @LoadMoreState
    int needUpdateState = LOADING;

    @Override
    public void onViewAttachedToWindow(DefaultLoadMoreViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(DefaultLoadMoreViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(Context context, DefaultLoadMoreViewHolder viewHolder, Object data, int displayPos, final AbsRegisterRecyclerViewAdapter<DefaultLoadMoreViewHolder> absRecyclerViewAdapter, List<Object> payloads) {
        this.viewHolder = viewHolder;
        updateStateAlways(needUpdateState);
        // Retry on tap casts the adapter to LoadMoreRegisterRecyclerViewAdapter, so the adapter
        // passed in must be of that type.
        viewHolder.vLoadFailed.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LoadMoreRegisterRecyclerViewAdapter)absRecyclerViewAdapter).loadMoreData();
                    }
                }
        );
    }

    @Override
    public void switchFailedState(int failedCode) {
        needUpdateState = FAILED;
        updateStateIfNeed(FAILED);
    }

    @Override
    public void switchNoMoreState() {
        needUpdateState = NO_MORE;
        updateStateIfNeed(NO_MORE);
    }

    @Override
    public void switchLoadingState() {
        needUpdateState = LOADING;
        updateStateIfNeed(LOADING);
    }


    /**
     * Skips redundant layout switches. For example, calling switchLoadingState twice in a row
     * touches the views only once.
     */
    private void updateStateIfNeed(@LoadMoreState int newState) {
        if (currentState != newState) {
            updateStateAlways(newState);
        }
    }

    private void updateStateAlways(@LoadMoreState int newState) {
        // currentState changes even when there is no holder, so a later updateStateIfNeed with the
        // same state does nothing until the next bind reapplies it.
        currentState = newState;
        if(viewHolder != null){
            switch (newState) {
                case FAILED:
                    viewHolder.switchToFailedLayout();
                    break;
                case NO_MORE:
                    viewHolder.switchToNoMoreLayout();
                    break;
                case LOADING:
                    viewHolder.switchToLoadingLayout();
                    break;
            }
        }
    }
}
