/*
 * Extends the base adapter with one extra load-more row, placed after the data by default or
 * before it, depending on loadMoreFrom. Positions are converted between adapter and data list
 * through getAdapterPosition and getDisItemPosition. getItemCount adds the extra row only when the
 * list is non-empty. Binding a row within loadMorePosition of the load-more end calls
 * loadMoreData, which blocks repeat calls with the loading flag, switches the footer to loading
 * and passes the edge data item to the listener. Callers finish each load with doneLoadBySuccess,
 * doneLoadByFailed or doneLoadByFinishLoadAll, which clear the flag; the last two also switch the
 * footer state.
 */
package com.ixvirio.recycleradapter.loadmore;

import android.app.Activity;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.recycleradapter.AbsRecyclerViewAdapter;
import com.ixvirio.recycleradapter.AbsViewHolderCtrl;
import com.ixvirio.recycleradapter.DisplayItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 具有加载更代功能的RecyclerView的Adapter，主要封装加载多功能，在列表数据第一条数据和最一条数据
 */

public class LoadMoreRecyclerViewAdapter<T extends DisplayItem> extends AbsRecyclerViewAdapter<T> {
    @IntDef({LOAD_MORE_FROM_TOP, LOAD_MORE_FROM_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadMorePosition {
    }

    public static final int LOAD_MORE_FROM_TOP = 0;
    public static final int LOAD_MORE_FROM_BOTTOM = 1;

    /**
     * Item returned for the load-more row and notified of every state change.
     */
    private LoadMoreDisplayItem loadMoreDisplayItem = new DefaultLoadMoreDisplayItem();
    /**
     * How many rows from the load-more end start a load. With 1 and bottom loading, binding either
     * of the last two rows triggers a load.
     */
    private int loadMorePosition = 1;
    private
    @LoadMorePosition
    int loadMoreFrom = LOAD_MORE_FROM_BOTTOM;
    private LoadMoreListener loadMoreListener = null;
    /**
     * True while a listener request is outstanding; it suppresses further loadMoreData calls until
     * a done method clears it.
     */
    private boolean loading = false;
    /**
     * Cleared once all data is loaded and set again by openLoadMore.
     */
    private boolean isLoadMoreEnable = true;
    public interface LoadMoreListener {
        void onLoadMore(DisplayItem displayItem);
    }

    public LoadMoreRecyclerViewAdapter(Activity context) {
        super(context);
    }

    public LoadMoreRecyclerViewAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public LoadMoreRecyclerViewAdapter(Activity context, List<T> displayItemList) {
        super(context, displayItemList);
    }

    public int getLoadMorePosition() {
        return loadMorePosition;
    }

    /**
     * 设置第几个开始加载
     *
     * @param loadMorePosition
     */
    public void setLoadMoreStartPosition(int loadMorePosition) {
        this.loadMorePosition = loadMorePosition;
    }

    /**
     * 实现时线如下功能
     * 当你需要做一个加载更多的功能时，就必须要做到自动加载更代，那么自动加载更多就牵涉到两功能
     * <p>
     * 进度条:
     * 自动加载失败后:
     * 重试点击
     * 加载完成点击
     *
     * @param loadMoreDisplayItem
     */
    public void setLoadMoreDisplayItem(LoadMoreDisplayItem loadMoreDisplayItem) {
        this.loadMoreDisplayItem = loadMoreDisplayItem;
    }


    @Override
    public void setList(List<T> list) {
        int oldCount = getItemCount();
        if (displayItemList != null) {
            displayItemList.clear();
        } else {
            displayItemList = new ArrayList<>();
        }
        if (list != null && list.size() != 0) {
            displayItemList.addAll(list);
        }
        updateEmptyView();
        // A non-empty list replacing an empty one reports all rows, including the load-more row,
        // as inserted. Any other case falls back to a full refresh.
        if (oldCount == 0 && displayItemList.size() != 0) {
            notifyItemRangeInserted(0, getItemCount());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置加载更多数据回调 如果不设置就说明不需要加载更多数据
     *
     * @param loadMoreListener
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 是否是加载更多的viholder的position
     *
     * @param position
     * @return
     */
    private boolean isLoadMoreLayoutPosition(int position) {
        // With bottom loading the footer is the last position; for example, 5 data items give a
        // count of 6 and the footer sits at 5. With top loading the footer is at position 0.
        if (LOAD_MORE_FROM_BOTTOM == loadMoreFrom) {
            return position + 1 == getItemCount();
        } else {
            return position == 0;
        }
    }

    @Override
    public void addList(List<T> list) {
        if (loadMoreFrom == LOAD_MORE_FROM_TOP) {
            addList(list, 0);
        } else {
            // Bottom loading appends after the last data item, which is still before the footer
            // row.
            addList(list, displayItemList.size());
        }
    }

    @Override
    public void addList(List<T> list, int pos) {
        if (list == null || list.size() == 0) return;
        if (displayItemList == null) {
            displayItemList = new ArrayList<>();
        }

        // Computed before insertion; with top loading it is shifted by one for the footer at
        // position 0.
        int adapterPosition = getAdapterPosition(pos);
        boolean wasEmpty = displayItemList.size() == 0;
        displayItemList.addAll(pos, list);
        updateEmptyView();
        // The first items bring the footer row with them, so the whole range, footer included, is
        // reported as inserted.
        if (wasEmpty) {
            notifyItemRangeInserted(0, getItemCount());
            return;
        }
        notifyItemRangeInserted(adapterPosition, list.size());
        // Also rebinds every row from the insert point to the end, including the footer.
        notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
    }

    /**
     * 向指定的位置添加T类型的显示单类
     * 注意 此处是向displayItemList集合中添加一个新的元素
     *
     * @param position
     * @param newItem  显示类的具体实现类
     */
    @Override
    public void addItem(int position, T newItem) {
        if (displayItemList == null) {
            displayItemList = new ArrayList<>();
        }
        int adapterPosition = getAdapterPosition(position);
        // Positions outside 0..size are ignored silently; a position equal to size appends.
        if (position <= displayItemList.size() && position >= 0) {
            boolean wasEmpty = displayItemList.size() == 0;
            displayItemList.add(position, newItem);
            updateEmptyView();
            if (wasEmpty) {
                notifyItemRangeInserted(0, getItemCount());
                return;
            }
            notifyItemInserted(adapterPosition);
            notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
        }
    }


    /**
     * 获取指定位置的显示类实体
     *
     * @param position
     * @return 显示类实体
     */
    @Override
    public DisplayItem getDisplayItem(int position) {
        if (isLoadMoreLayoutPosition(position)) {
            return loadMoreDisplayItem;
        }
        // With top loading, adapter position p maps to data index p - 1 because position 0 is the
        // footer.
        if (loadMoreFrom == LOAD_MORE_FROM_TOP) {
            position--;
        }
        if (displayItemList != null) {
            return displayItemList.get(position);
        }
        return null;
    }

    /**
     * 层数据索引位（没有头部和底部以前的位置）置转换成Adapter位置
     *
     * @param disItemPos 的数据显示位置
     * @return
     */
    @Override
    public int getAdapterPosition(int disItemPos) {
        if (LOAD_MORE_FROM_BOTTOM == loadMoreFrom) {
            return disItemPos;
        } else {
            return disItemPos + 1;
        }
    }

    /**
     * adapter位置置转成层显示的数据位置
     *
     * @param adapterPos
     * @return
     */
    @Override
    public int getDisItemPosition(int adapterPos) {
        if (LOAD_MORE_FROM_BOTTOM == loadMoreFrom) {
            return adapterPos;
        } else {
            return adapterPos - 1;
        }
    }

    /**
     * 删除指定位置的Item
     *
     * @param disPos
     */
    @Override
    public void deleteItem(int disPos) {
        // Out-of-range indexes are ignored; displayItemList must already exist.
        if (disPos < 0 || disPos >= displayItemList.size()) return;
        int adapterPosition = getAdapterPosition(disPos);

        displayItemList.remove(disPos);
        updateEmptyView();
        // Removing the last item also drops the footer, since the count falls to 0, so a full
        // refresh replaces the single removal.
        if (displayItemList.size() != 0) {
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition);
        } else {
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(AbsViewHolderCtrl.InnerRecyclerViewViewHolder
                                         innerRecyclerViewViewHolder, int position) {
        super.onBindViewHolder(innerRecyclerViewViewHolder, position);
        if (loadMoreFrom == LOAD_MORE_FROM_BOTTOM) {
            // For example, with 10 data items and loadMorePosition 1 the count is 11, so binding
            // position 9 or 10 loads.
            if (position >= getItemCount() - (loadMorePosition + 1)) {
                loadMoreData();
            }
        } else {
            // With top loading, positions 0 to loadMorePosition - 1 trigger a load; with the
            // default of 1 only the footer at 0 does.
            if (position <= loadMorePosition - 1) {
                loadMoreData();
            }
        }
    }

    void loadMoreData() {
        if (!isLoadMoreEnable) return;
        if (loading) return;
        if (loadMoreListener != null) {
            recyclerView.stopScroll();
            startLoading();
            loadMoreDisplayItem.switchLoadingState();
            if (loadMoreFrom == LOAD_MORE_FROM_TOP) {
                // Passes the data item next to the footer: the first item for top loading, the
                // last for bottom loading.
                loadMoreListener.onLoadMore(displayItemList.get(0));
            } else {
                loadMoreListener.onLoadMore(displayItemList.get(displayItemList.size() - 1));
            }

        }
    }

    /**
     * 加载失败回调
     *
     * @param errorCode
     */
    public void doneLoadByFailed(int errorCode) {
        // Clears the flag so the next bind near the edge, or a retry tap, can load again.
        stopLoading();
        loadMoreDisplayItem.switchFailedState(errorCode);
    }

    /**
     * 加载成功回调
     */
    public void doneLoadBySuccess() {
        // Only clears the flag; the footer keeps showing its loading state.
        stopLoading();
    }

    private void stopLoading() {
        loading = false;
    }

    private void startLoading() {
        loading = true;
    }

    public void openLoadMore() {
        if (!isLoadMoreEnable) {
            isLoadMoreEnable = true;
            // A full refresh rebinds the visible rows, and those binds can trigger loading again.
            notifyDataSetChanged();
        }
    }

    /**
     * 完成加载全部数据后关闭加载更多
     */
    private void closeLoadMore() {
        // Also clears loading, so the outstanding request no longer blocks; loadMoreData stays off
        // until openLoadMore.
        loading = false;
        if (isLoadMoreEnable) {
            isLoadMoreEnable = false;
            loadMoreDisplayItem.switchNoMoreState();
        }
    }

    public void doneLoadByFinishLoadAll() {
        closeLoadMore();
    }

    @Override
    public int getItemCount() {
        if (displayItemList != null && displayItemList.size() != 0) {
            // One extra row for the footer; an empty list shows no footer at all.
            return displayItemList.size() + 1;
        } else {
            return 0;
        }
    }

    public void setLoadMoreFrom(@LoadMorePosition int loadMoreFrom) {
        // No refresh is issued, so rows already shown keep positions computed under the previous
        // mode.
        this.loadMoreFrom = loadMoreFrom;
    }
}
