/*
 * Wraps a subclass's item list with an optional head row at position 0 and one trailing row, which
 * shows either the load-more footer or the no-more view. getItemCount and getItemViewType add
 * these rows, and positions are shifted by one when a head is shown before they reach the
 * subclass's abstract methods. Holders for the special rows are supplied ahead of time and handed
 * back as-is from onCreateViewHolder. Binding near the end calls onLoadMore once, then waits until
 * enableLoadMore or hideLoadMoreView clears mLoading.
 */
package com.ixvirio.app.ui.component.view.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.lib.log.LogUtil;

import java.util.List;

/**
 * Description :
 * 携带有自动加载更多的RecyclerView的Adapter.
 * <p>加载更多功能封装至此</p>
 * <p>滚动自动加载更多：当adapter最后可见项小于{@link #mAutoLoadThreshold}就开始自动加载（默认1）</p>
 *
 */
public abstract class RefreshRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * 尾部ItemView类型--加载更多的Item
     */
    public static final int VIEW_TYPE_FOOTER = 0x0111;
    /**
     * 头部ItemView类型
     */
    public static final int VIEW_TYPE_HEAD = 0x0110;
    /**
     * 尾部ItemView类型--暂无更多的Item
     */
    public static final int VIEW_TYPE_NO_MORE = 0x0112;

    /**
     * One prebuilt holder serves each special row type; onCreateViewHolder returns that same
     * instance every time the type is requested.
     */
    protected VH mLoadMoreView = null, mNoMoreView = null, mHeadView = null;
    protected boolean mShowHead = false;
    protected boolean mHasMore = false;
    private boolean mNoMoreViewEnable = false;
    private RefreshRecyclerView.OnRefreshListener mLoadMoreListener;
    /**
     * 每次加载的条目数据
     */
    private int mPageSize = 20;
    /**
     * 最后可见项小于此值就开始自动加载
     */
    private int mAutoLoadThreshold = 1;
    /**
     * Set after onLoadMore is called and cleared only by enableLoadMore and hideLoadMoreView, so
     * while it is set binding near the end does not ask for more.
     */
    private boolean mLoading = false;

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclass view types must not use the three reserved values above, or their rows would
        // get these shared holders.
        if (viewType == VIEW_TYPE_NO_MORE)
            return mNoMoreView;
        else if (viewType == VIEW_TYPE_FOOTER)
            return mLoadMoreView;
        else if (viewType == VIEW_TYPE_HEAD)
            return mHeadView;
        return onCreateAdapterViewHolder(parent, viewType);
    }

    /**
     * Binding goes through the payload overload below, which does the item work, so this overload
     * does nothing.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {

    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        //头部和尾部的Item不绑定数据；有头部时position需减一
        if (position != 0 || !hasHead()) {
            if (getItemCount() - 1 == position && (hasMore() || hasNoMoreView())) {//加载更多则忽略
            } else {
                if (hasHead()) position--;
                onBindAdapterViewHolder(holder, position, payloads);
            }
        }
        LogUtil.d("refresh postion={}", position);
        // Runs for every bound row, including the head and footer; for item rows with a head, the
        // position here is already reduced by one.
        autoLoad(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        LogUtil.d("onAttachedToRecyclerView:{}", recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        LogUtil.d("onViewAttachedToWindow position:{} type:{}", holder.getLayoutPosition(), holder.getItemViewType());
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtil.d("onViewDetachedFromWindow position:{} type:{}", holder.getLayoutPosition(), holder.getItemViewType());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LogUtil.d("onDetachedFromRecyclerView:{}", recyclerView);
    }

    /**
     * 最后可见项的位置
     *
     * @param position
     */
    private void autoLoad(int position) {
        // Example with threshold 1 and count 7: binding the footer at 6 gives 7 - 6 = 1, which
        // triggers; an item bound at position 4 gives 3, which does not.
        if (mLoadMoreListener != null && hasMore() && getItemCount() - position <= mAutoLoadThreshold) {//!hasMore是不允许加载更多的
            if (!mLoading) {
                LogUtil.d("onLoadMore position = {} mAutoLoadThreshold = {}", position, mAutoLoadThreshold);
                mLoadMoreListener.onLoadMore();
                mLoading = true;
            }
        }
    }

    /**
     * 当性质item可见数>小于此值就开始加载更多
     *
     * @param autoLoadThreshold
     */
    public void setAutoLoadThreshold(int autoLoadThreshold) {
        this.mAutoLoadThreshold = autoLoadThreshold;
    }

    /**
     * 显示加载更多和头部View占位item，子类切勿override此方法,如果要添加更多条目
     * 建议覆盖{@link #getAdapterItemCount()}
     */
    @Override
    public final int getItemCount() {
        // Example: 10 items with a head and the footer gives 12.
        int count = getAdapterItemCount();
        if (hasHead()) count++;
        if (hasMore() || hasNoMoreView())
            count++;//需要load more 放最后
        return count;
    }

    private boolean hasNoMoreView() {
        return mNoMoreView != null && mNoMoreViewEnable;
    }

    /**
     * 如果要添加更多条目建议覆盖{@link #getAdapterItemCount()}
     */
    @Override
    public final int getItemViewType(int position) {
        // The trailing row is checked before the head, so with no items, a head and the no-more
        // view enabled, the count is 2 and position 1 is the no-more row.
        if (getItemCount() - 1 == position && (hasMore() || hasNoMoreView())) {//加载更多的类型
            return hasMore() ? VIEW_TYPE_FOOTER : VIEW_TYPE_NO_MORE;
        } else if (position == 0 && hasHead()) return VIEW_TYPE_HEAD;
        return getAdapterItemViewType(hasHead() ? position - 1 : position);
    }

    public final void setHeadView(VH headView) {
        this.mHeadView = headView;
    }

    public final void setLoadMoreView(VH loadMoreView) {
        this.mLoadMoreView = loadMoreView;
        // Setting a footer view turns load-more on.
        this.mHasMore = true;
    }

    public void setNoMoreView(VH noMoreView) {
        this.mNoMoreView = noMoreView;
    }

    public void setNoMoreViewEnable(boolean enable) {
        this.mNoMoreViewEnable = enable;
        // Notifies because turning the no-more view on or off changes getItemCount.
        notifyDataSetChanged();
    }

    public boolean hasHead() {
        return mShowHead && mHeadView != null;
    }

    public void showHeadView(boolean nofity) {
        if (!mShowHead) {
            mShowHead = true;
            if (nofity) notifyDataSetChanged();
        }
    }

    public void hideHeadView(boolean nofity) {
        if (mShowHead) {
            mShowHead = false;
            if (nofity) notifyDataSetChanged();
        }
    }

    boolean hasMore() {
        // False when the subclass has no items, so an empty list shows no footer and never
        // triggers onLoadMore.
        return mHasMore && mLoadMoreView != null && getAdapterItemCount() > 0;
    }

    public void setLoadMoreListener(final RefreshRecyclerView.OnRefreshListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * Package-private; RefreshRecyclerView calls this from enableLoadmore.
     */
    final void enableLoadMore() {
        mHasMore = true;
        mLoading = false;
    }

    final void disenableLoadmore() {
        mHasMore = false;
    }

    /**
     * 隐藏加载更多的Item
     */
    final void hideLoadMoreView() {
        // Does nothing unless the footer is shown; after it runs, load-more stays off until
        // enableLoadMore is called.
        if (hasMore()) {
            disenableLoadmore();
            notifyDataSetChanged();
            // Load-more stays off until enableLoadMore is called; mLoading is cleared here.
            mLoading = false;
        }
    }

    /**
     * 创建列表项的holder
     *
     * @param parent
     * @param viewType 这里的viewType的值是{@link #getAdapterItemViewType(int)}
     * @return 返回基于ListView列表项的holder
     */
    public abstract VH onCreateAdapterViewHolder(ViewGroup parent, int viewType);

    /**
     * 数据布局绑定
     *
     * @param holder
     * @param position position当有head,position是真实position-1
     */
    public abstract void onBindAdapterViewHolder(VH holder, int position, List<Object> payloads);

    /**
     * 基于ListView列表item数+头部+尾部footer的布局时
     * 的获取item数量
     */
    public abstract int getAdapterItemCount();

    /**
     * 获取基于ListView列表的viewtype
     *
     * @param position position当有head,position是真实position-1
     * @return
     */
    public abstract int getAdapterItemViewType(int position);
}
