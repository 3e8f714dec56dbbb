/*
 * Extends the registerable adapter with one loading row, placed after the last data item or before
 * the first, and asks a listener for more data as rows near that edge are bound. Binding a row
 * within loadMorePosition of the edge calls loadMoreData, which sets the loading flag and, 100 ms
 * later on the RecyclerView's queue, switches the display helper to its loading state and passes
 * the edge item to the listener. The caller ends each cycle with doneLoadBySuccess,
 * doneLoadByFailed or doneLoadByFinishLoadAll, and until one of them clears the flag no new
 * request starts. The flags showLoading and loadMoreFrom decide both the item count and how data
 * indices map to adapter positions.
 */
package com.ixvirio.recycleradapter.loadmore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.recycleradapter.AbsRegisterRecyclerViewAdapter;
import com.ixvirio.recycleradapter.AbsViewHolder;
import com.ixvirio.recycleradapter.ItemTypeManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 可注册的加载跟多的Adapter
 */
public class LoadMoreRegisterRecyclerViewAdapter<T> extends AbsRegisterRecyclerViewAdapter<T> {
    /**
     * Registers the default helper class with the item type manager, so a loading row can be built
     * before setLoadMoreDisplayItem is called; the instance that register returns becomes the
     * current helper.
     */
    public LoadMoreRegisterRecyclerViewAdapter(Activity activity, ItemTypeManager<T> itemTypeManager, RecyclerView recyclerView, List<T> dataList) {
        super(activity, itemTypeManager, recyclerView, dataList);
        loadMoreDisplayItem = this.itemTypeManager.register(DefaultAbsLoadMoreDisplayItemHelper.class);
    }

    public LoadMoreRegisterRecyclerViewAdapter(Activity activity, ItemTypeManager<T> itemTypeManager, RecyclerView recyclerView) {
        this(activity, itemTypeManager, recyclerView, null);
    }

    /**
     * Invoked from loadMoreData's delayed task; the receiver must answer with one of the
     * doneLoadBy methods, or the loading flag stays set and no further request is made.
     */
    public interface LoadMoreListener<T> {
        /**
         * 加载跟多数据时的回调
         *
         * @param closeSession 加载方向上的最后一条数据（从顶部加载时为第一条），没有数据时为null
         */
        public void onLoadMore(T closeSession);
    }

    private AbsLoadMoreDisplayItemHelper loadMoreDisplayItem = null;
    /**
     * Distance in rows from the loading edge at which binding triggers a load. With the default 1,
     * bottom loading and 20 items plus the loading row (count 21), binding positions 19 and 20
     * triggers it because position >= 21 - 2. With top loading, positions 0 and 1 trigger it. A
     * negative value makes neither test pass.
     */
    private int loadMorePosition = 1;

    /**
     * 获取：加载更多的position
     * @return position
     */
    public int getLoadMorePosition(){
        return loadMorePosition;
    }

    /**
     * 加载跟多的实现
     */
    public void setLoadMoreDisplayItem(AbsLoadMoreDisplayItemHelper loadMoreDisplayItem) {
        // Keeps what register returns, so getItemViewType then reports that helper's class hash
        // for the loading row.
        this.loadMoreDisplayItem = this.itemTypeManager.register(loadMoreDisplayItem);
    }

    /**
     * position < 0时就不能加载跟多
     */
    public void setLoadMoreStartPosition(int loadMorePosition) {
        this.loadMorePosition = loadMorePosition;
    }

    /**
     * 是否开始就加载跟多
     */
    public LoadMoreRegisterRecyclerViewAdapter<T> setLoadingMoreAtStartUp(boolean isLoadingMoreAtStartUp) {
        // Posting to the main looper defers the first load until the current main-thread task
        // ends, so a listener or direction set right after this call in that task is already in
        // place; loadMoreData does nothing if no listener is set by then.
        if (isLoadingMoreAtStartUp) {
            //程序启动时加载数据
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreData();
                }
            });
        }
        return this;
    }
    /**
     * 更新数据
     */
    @Override
    public void setList(List<T> dataList) {
        // Reuses the existing list object by clearing it rather than replacing it; a null or empty
        // argument leaves the adapter empty, which makes getItemCount 0 and so also hides the
        // loading row.
        if (this.dataList != null) {
            this.dataList.clear();
        } else {
            this.dataList = new ArrayList<T>();
        }

        if (dataList != null && dataList.size() != 0) {
            this.dataList.addAll(dataList);
        }
        updateEmptyView();
        if (this.dataList.size() != 0) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }

    }

    private LoadMoreListener<T> loadMoreListener = null;
    public static final int LOAD_MORE_FROM_TOP = 0;
    public static final int LOAD_MORE_FROM_BOTTOM = 1;

    @IntDef({LOAD_MORE_FROM_TOP, LOAD_MORE_FROM_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadMorePosition {
    }

    /**
     * 设置监听
     */
    public void setLoadMoreListener(LoadMoreListener<T> loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 是否开启加载更多
     */
    private boolean isLoadMoreEnable = true;

    public boolean isLoadMoreEnable() {
        return isLoadMoreEnable;
    }

    /**
     * 判断是否是loadmore item
     */
    private boolean isLoadMoreLayoutPosition(int position) {
        // At the bottom the loading row is the last adapter position, at the top it is position 0;
        // while showLoading is false no position counts as the loading row.
        return LOAD_MORE_FROM_BOTTOM == loadMoreFrom ? showLoading && position == getItemCount() - 1 : (showLoading && position == 0);
    }

    /**
     * 添加数据
     */
    @Override
    public void addList(List<T> newDataList) {
        // New pages go at the loading edge: data index 0 when loading from the top, the end of the
        // list otherwise.
        if (loadMoreFrom == LOAD_MORE_FROM_TOP) {
            addList(newDataList, 0);
        } else {
            addList(newDataList, dataList.size());
        }
    }

    /**
     * 向指定位置添加数据
     *
     * @param index 范围  [0, dataList.size()]。index是dataIndex
     */
    @Override
    public void addList(List<T> newDataList, int index) {
        // Null or empty input returns without any notification; index must lie in [0, size], or
        // the list's indexed addAll throws.
        if (newDataList == null || newDataList.size() == 0) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        int adapterPos = getAdapterPosByDataIndex(index); // 获取对应的RecyclerView中的adapter显示位置，它包含中间被占据的loading位置
        dataList.addAll(index, newDataList);
        updateEmptyView();
        // With top loading and the row shown, inserting 3 items at data index 0 notifies adapter
        // positions 1 to 3, leaving the loading row at 0.
        notifyItemRangeInserted(adapterPos, newDataList.size());
    }

    /**
     * 添加一个Item
     *
     * @param newItemDataIndex 添加的位置
     * @param newItem          添加的Item
     */
    @Override
    public void addItem(int newItemDataIndex, T newItem, boolean forcedRefresh) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        int adapterPos = getAdapterPosByDataIndex(newItemDataIndex); // 获取对应的RecyclerView中的adapter显示位置，它包含中间被占据的loading位置
        if (newItemDataIndex > dataList.size() || newItemDataIndex < 0) {
        } else {
            LogUtil.d("更新插入的位置：{}", newItemDataIndex);
            dataList.add(newItemDataIndex, newItem);
            updateEmptyView();
            // forcedRefresh redraws every row instead of animating a single insertion.
            if (forcedRefresh) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(adapterPos, 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(AbsViewHolder.RecyclerViewViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // After the parent binds, a row close to the loading edge requests more data; repeated
        // binds while a load runs are harmless because loadMoreData returns early.
        if (loadMoreFrom == LOAD_MORE_FROM_BOTTOM) {
            if (position >= getItemCount() - (loadMorePosition + 1)) {
                loadMoreData();
            }
        } else {
            if (position <= loadMorePosition) {
                loadMoreData();
            }
        }
    }

    /**
     * 通过dataList的index，获取adapter中的显示状态
     */
    @Override
    public int getAdapterPosByDataIndex(int index) {
        // Only a shown loading row at the top shifts positions, so data index 0 becomes adapter
        // position 1; at the bottom the row follows all data and indices match positions.
        if (LOAD_MORE_FROM_BOTTOM == loadMoreFrom) {
            return index;
        } else {
            return showLoading ? index + 1 : index;
        }
    }

    /**
     * 将Adapter中展示的下标，转化为dataList的下标
     */
    @Override
    public int getDataIndexByAdapterPos(int index) {
        // Inverse of getAdapterPosByDataIndex; with the top row shown, adapter position 0 maps to
        // -1, which getDataByIndex turns into null.
        if (LOAD_MORE_FROM_BOTTOM == loadMoreFrom) {
            return index;
        } else {
            return showLoading ? index - 1 : index;
        }
    }

    /**
     * 删除指定条目元素
     *
     * @param dataIndex 范围 [0, dataList.size())。index是dataIndex
     */
    @Override
    public void deleteItem(int dataIndex) {
        // Indices outside the list are ignored, so a stale index changes nothing.
        if (dataIndex < 0 || dataIndex >= dataList.size()) {
            return;
        }
        int adapterPos = getAdapterPosByDataIndex(dataIndex); // 获取对应的RecyclerView中的adapter显示位置，它包含中间被占据的loading位置
        dataList.remove(dataIndex);
        updateEmptyView();
        // Removing the last item drops getItemCount to 0, which also removes the loading row, so a
        // full refresh is sent instead of a single removal.
        if (dataList.size() != 0) {
            notifyItemRemoved(adapterPos);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    protected T getDataByIndex(int index) {
        // Any index outside the list yields null, including the -1 that getDataIndexByAdapterPos
        // returns for the top loading row.
        if (dataList == null || index < 0 || index >= dataList.size()) {
            return null;
        }
        return dataList.get(index);
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row's view type is the hash of the current helper's class; by default that is
        // the class the constructor registers.
        return isLoadMoreLayoutPosition(position) ? loadMoreDisplayItem.getClass().hashCode() : super.getItemViewType(position);
    }
    /**-------------------------------------------加载更多-------------------------------------------------*/
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Guards run in order: disabled, already loading, then no listener, in which case the flag is
     * not set. The flag is set at once so binds during the 100 ms delay are rejected; inside the
     * task the listener receives the first item for top loading, the last for bottom loading, or
     * null for an empty list.
     */
    void loadMoreData() {
        if (!isLoadMoreEnable) return;//停止更多加载
        if (loading) return;//正在加载中，直接返回
        if(loadMoreListener!=null) {
            startLoading();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreDisplayItem.switchLoadingState();
                    if (dataList == null || dataList.size() == 0) {
                        loadMoreListener.onLoadMore(null);
                    } else {
                        if (loadMoreFrom == LOAD_MORE_FROM_TOP) {
                            loadMoreListener.onLoadMore(dataList.get(0));
                        } else {
                            loadMoreListener.onLoadMore(dataList.get(dataList.size() - 1));
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Clears the flag so a later bind can retry, and lets the helper show the error code; the
     * loading row stays in place.
     */
    public void doneLoadByFailed(int errorCode) {
        stopLoading();
        loadMoreDisplayItem.switchFailedState(errorCode);
    }

    /**
     * The row is removed first so that addList computes insertion positions without it, matching
     * what RecyclerView holds, then it is put back at the new edge; this is the only path that
     * first shows the loading row.
     */
    public void doneLoadBySuccess(List<T> newDataList) {
        stopLoading();
        hideLoading();
        addList(newDataList);
        showLoading();
    }

    /**
     * 是否开启状态
     */
    private boolean showLoading = false;
    /**
     * 是否正在加载
     */
    private boolean loading = false;


    /**
     * 停止加载
     */
    private void stopLoading() {
        if (loading) {
            loading = false;
        }
    }

    private void showLoading() {
        // Needs data, because with an empty list getItemCount is 0. The row is notified at count -
        // 1 after the flag flips, since the count already includes it.
        if (showLoading == false && !dataListIsEmpty()) {
            showLoading = true;
            if (loadMoreFrom == LOAD_MORE_FROM_BOTTOM) {
                notifyItemRangeInserted(getItemCount() - 1, 1);
            } else {
                notifyItemRangeInserted(0, 1);
            }
        }
    }

    private void hideLoading() {
        if (showLoading) {
            showLoading = false;
            // The count is read after the flag is cleared, so it is the data size; with no data
            // nothing was drawn and nothing is removed.
            if (getItemCount() > 0) {
                if (loadMoreFrom == LOAD_MORE_FROM_BOTTOM) {
                    // loading item sat right after the last data item
                    notifyItemRangeRemoved(getItemCount(), 1);
                } else {
                    notifyItemRangeRemoved(0, 1);
                }
            }
        }
    }

    /**
     * 开始加载
     */
    private void startLoading() {
        if (loading == false) {
            loading = true;
        }
    }

    /**
     * 开启加载
     */
    public void openLoadMore() {
        // A full refresh is sent because the flag change alone alters no item; the next bind near
        // the edge can then load again.
        if (isLoadMoreEnable != true) {
            isLoadMoreEnable = true;
            notifyDataSetChanged();
        }
    }

    /**
     * 关闭加载跟多功能
     */
    private void closeLoadMore() {
        // Only stops future requests; it does not remove a loading row.
        if (isLoadMoreEnable) {
            isLoadMoreEnable = false;
        }
    }

    /**
     * 完成加载所有的数据，关闭加载更多功能
     */
    public void doneLoadByFinishLoadAll(List<T> newDataList) {
        // Like a success, but the loading row is not put back and loads stay disabled until
        // openLoadMore.
        stopLoading();
        hideLoading();
        addList(newDataList);
        closeLoadMore();
    }

    @Override
    public int getItemCount() {
        // Zero whenever there is no data, even with showLoading set, so the loading row never
        // appears alone; otherwise one extra row while it is shown.
        return (dataList == null || dataList.size() == 0) ? 0 : (dataList.size() + (showLoading ? 1 : 0));
    }

    private boolean dataListIsEmpty() {
        return (dataList == null || dataList.size() == 0) ? true : false;
    }

    /**
     * Read by the position mappings, the loading-row check, addList and loadMoreData to choose the
     * edge.
     */
    private int loadMoreFrom = LOAD_MORE_FROM_BOTTOM;

    /**
     * 设置加载跟多，试用与那个方向
     *
     * @param loadMoreFrom {@link #LOAD_MORE_FROM_TOP},{@link #LOAD_MORE_FROM_BOTTOM}
     */
    public void setLoadMoreFrom(@LoadMorePosition int loadMoreFrom) {
        this.loadMoreFrom = loadMoreFrom;
    }
}
