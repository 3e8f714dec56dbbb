/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout, both inflated from one layout, and joins them
 * to a RefreshRecyclerViewAdapter that draws the load-more footer. A pull gesture reaches
 * onRefresh and goes to the OnRefreshListener. That same listener is passed to the adapter, which
 * calls onLoadMore when the footer row is bound. Each adapter data-change callback clears
 * isLoadingMore and hides the spinner, so the caller ends a refresh by changing the data. A scroll
 * listener records item heights by adapter position to work out a vertical scroll offset for
 * ObservableScrollViewCallbacks. It also reports the first and last visible positions to
 * OnScrollIdleListener when scrolling stops. enableLoadmore and setAutoLoadThreshold only act once
 * setAdapter has been called.
 */
package com.ixvirio.app.ui.component.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.ui.component.R;

/**
 * Description :
 * 用于代替ListView的RecyclerView、SwipeRefreshLayout、RecyclerViewAdapter，包含加载更多、主动刷新是一。
 *
 */
public class RefreshRecyclerView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    private LAYOUT_MANAGER_TYPE layoutManagerType;
    private FrameLayout mFrameLayout = null;
    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private RefreshRecyclerViewAdapter mAdapter = null;
    private OnRefreshListener mRefreshListener = null;
    private int lastVisibleItemPosition;
    /**
     * Last measured height of each adapter position seen by onScrolled, keyed by position; used to
     * sum the heights of rows that scrolled past between two scroll events.
     */
    private SparseIntArray mChildrenHeights = new SparseIntArray();
    private int mVisibleItemCount = 0, mTotalItemCount = 0;
    private int previousTotal = 0;
    /**
     * Cleared by every adapter data-change callback registered in setAdapter.
     */
    private boolean isLoadingMore = false;//正在加载更多
    protected RecyclerView.OnScrollListener mOnScrollListener;
    //滚动偏移量的计算状态
    private int mScrollY, mPrevFirstVisiblePosition, mPrevFirstVisibleChildHeight = -1, mPrevScrolledChildrenHeight;
    /**
     * Set to true on a touch-down in onInterceptTouchEvent, passed to the next onScrollChanged
     * call, then reset, so only the first report of a gesture carries true.
     */
    private boolean mFirstScroll;
    private ObservableScrollViewCallbacks mScrollViewCallbacks = null;
    /**
     * The first visible item in the list view.
     */
    private int mFirstVisibleItem;
    private OnScrollIdleListener scrollIdleListener = null;


    /**
     * Constructor
     *
     * @param context The context for use.
     */
    public RefreshRecyclerView(final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Constructor
     *
     * @param context The context for use.
     * @param attrs   Specification of XML attributes to read.
     */
    public RefreshRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Constructor
     *
     * @param context  The context for use.
     * @param attrs    Specification of XML attributes to read.
     * @param styleDef Definition of default style values for the class.
     */
    public RefreshRecyclerView(Context context, AttributeSet attrs, int styleDef) {
        super(context, attrs, styleDef);
        initViews(context);
    }

    /**
     * Constructor supported on and only on API 21+.
     *
     * @param context
     * @param attrs
     * @param styleDef
     * @param defStyleRes
     */
    public RefreshRecyclerView(final Context context, final AttributeSet attrs, final int styleDef, final int defStyleRes) {
        super(context, attrs, styleDef, defStyleRes);
        initViews(context);
    }

    /**
     * 初始化RecyclerView
     */
    private void initViews(final Context context) {
        // Passing this as the root attaches the inflated layout as children of this FrameLayout;
        // the three ids below must exist in that layout or the later calls on these fields fail.
        final View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_layout, this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.recycler_view_layout);
        // This class is the refresh listener, so pulls go through onRefresh, which forwards to
        // mRefreshListener.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.black, android.R.color.black);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle reports happen only for LinearLayoutManager and its subclasses such as
                // GridLayoutManager; other managers get no onScrollPause call.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollIdleListener != null) {
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager = ((LinearLayoutManager) layoutManager);
                        int lastVisibleItem = manager.findLastVisibleItemPosition();
                        int firstVisibleItem = manager.findFirstVisibleItemPosition();
                        scrollIdleListener.onScrollPause(firstVisibleItem, lastVisibleItem);
                    }
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll listener
                if (mScrollViewCallbacks != null && getChildCount() > 0) {
                    // Positions come from the first and last attached children, so the loop below
                    // walks positions i while j walks the matching child index.
                    final int firstVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
                    final int lastVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

                    for (int i = firstVisiblePosition, j = 0; i <= lastVisiblePosition; i++, j++) {
                        try {
                            View child = recyclerView.getChildAt(j);
                            int heightToStore = mChildrenHeights.get(i);
                            // A stored height is kept when it exists and the child is missing or
                            // still has that height; otherwise the child's current height is
                            // stored, or 0 when there is no child at that index.
                            if (!((mChildrenHeights.indexOfKey(i) >= 0)
                                    && ((child == null)
                                    || (child.getHeight() == mChildrenHeights.get(i))))) {
                                heightToStore = child == null ? 0 : child.getHeight();
                            }
                            mChildrenHeights.put(i, heightToStore);
                        } catch (NullPointerException e) {
                            LogUtil.e(e.getMessage());
                            break;
                        }
                    }
                    View firstVisibleChild = recyclerView.getChildAt(0);
                    if (firstVisibleChild != null) {
                        // mPrevScrolledChildrenHeight holds the total height of the rows above the
                        // first visible row; moving down adds the old first row's height plus the
                        // rows skipped over, e.g. going from first position 3 to 6 adds the height
                        // of row 3 and the stored heights of rows 5 and 4.
                        if (mPrevFirstVisiblePosition < firstVisiblePosition) {
                            // Scrolled down
                            int skippedChildrenHeight = 0;
                            // When exactly one row scrolled past there is nothing between the two
                            // positions, so the gap loop is skipped.
                            if (firstVisiblePosition - mPrevFirstVisiblePosition != 1) {
                                for (int i = firstVisiblePosition - 1; i > mPrevFirstVisiblePosition; i--) {
                                    if (0 <= mChildrenHeights.indexOfKey(i)) {
                                        skippedChildrenHeight += mChildrenHeights.get(i);
                                    } else {
                                        // Approximate each item's height to the first visible child.
                                        // It may be incorrect, but without this, scrollY will be broken
                                        // when scrolling from the bottom.
                                        skippedChildrenHeight += firstVisibleChild.getHeight();
                                    }
                                }
                            }

                            mPrevScrolledChildrenHeight += mPrevFirstVisibleChildHeight + skippedChildrenHeight;
                            mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                        } else if (firstVisiblePosition < mPrevFirstVisiblePosition) {
                            // Scrolled up
                            int skippedChildrenHeight = 0;
                            if (mPrevFirstVisiblePosition - firstVisiblePosition != 1) {
                                for (int i = mPrevFirstVisiblePosition - 1; i > firstVisiblePosition; i--) {
                                    if (0 <= mChildrenHeights.indexOfKey(i)) {
                                        skippedChildrenHeight += mChildrenHeights.get(i);
                                    } else {
                                        // Approximate each item's height to the first visible child.
                                        // It may be incorrect, but without this, scrollY will be broken
                                        // when scrolling from the bottom.
                                        skippedChildrenHeight += firstVisibleChild.getHeight();
                                    }
                                }
                            }
                            // Moving up removes the new first row's height plus the rows skipped
                            // between the two positions, which mirrors the downward case.
                            mPrevScrolledChildrenHeight -= firstVisibleChild.getHeight() + skippedChildrenHeight;
                            mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                        } else if (firstVisiblePosition == 0) {
                            mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                            mPrevScrolledChildrenHeight = 0;
                        }
                        // mPrevFirstVisibleChildHeight starts at -1; this keeps a negative value
                        // from being stored.
                        if (mPrevFirstVisibleChildHeight < 0) {
                            mPrevFirstVisibleChildHeight = 0;
                        }
                        // The offset is the height above the first row plus how far that row's top
                        // sits above the list, e.g. 300 px of rows above and a top of -40 gives
                        // mScrollY = 340.
                        mScrollY = mPrevScrolledChildrenHeight - firstVisibleChild.getTop();
                        mPrevFirstVisiblePosition = firstVisiblePosition;
                        if (mScrollViewCallbacks != null) {
                            mScrollViewCallbacks.onScrollChanged(mScrollY, mFirstScroll);
                        }
                        if (mFirstScroll) {
                            mFirstScroll = false;
                        }
                    }
                }

            }
        });
    }

    public void setScrollViewCallbacks(final ObservableScrollViewCallbacks callbacks) {
        mScrollViewCallbacks = callbacks;
    }

    /**
     * 获取SwipeRefreshLayout，可用于设置颜色和下拉使可用
     *
     * @return
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public void setScrollIdleListener(OnScrollIdleListener scrollIdleListener) {
        this.scrollIdleListener = scrollIdleListener;
    }

    /**
     * The listener passed here is whatever setOnRefreshListener set before; a later
     * setOnRefreshListener call also updates the adapter. Load-more starts off until
     * enableLoadmore is called.
     */
    public void setAdapter(final RefreshRecyclerViewAdapter adapter) {
        this.mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        //刷新事件处理
        mAdapter.setLoadMoreListener(mRefreshListener);
        adapter.disenableLoadmore();
        LogUtil.d("setAdapter");
        setRefreshing(false);
        // Each setAdapter call registers another observer on the adapter it is given. Every kind
        // of data change goes through update(), so any notify call made after a refresh or load
        // ends the loading state and hides the spinner.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                LogUtil.d("onChanged");
                // A full change also ends loading when the adapter is now empty.
                if (mAdapter == null) {
                    return;
                }
                update();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                LogUtil.d("onItemRangeChanged positionStart = {} itemCount = {}", positionStart, itemCount);
                update();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                LogUtil.d("onItemRangeChanged positionStart = {} itemCount = {} payload = {}", positionStart, itemCount, payload);
                update();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                LogUtil.d("onItemRangeInserted, positionStart = {} itemCount = {}", positionStart, itemCount);
                update();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                LogUtil.d("positionStart, itemCount = {} itemCount = {}", positionStart, itemCount);
                update();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                LogUtil.d("onItemRangeMoved");
                update();
            }

            // Only this view's flag is cleared here; the adapter's own loading flag is reset only
            // by enableLoadMore or hideLoadMoreView.
            private void update() {
                isLoadingMore = false;
                LogUtil.d("update");
                setRefreshing(false);
            }
        });
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener customOnScrollListener) {
        mRecyclerView.addOnScrollListener(customOnScrollListener);
    }

    /**
     * Sets the refreshing state of this RecyclerView's SwipeRefreshLayout.
     *
     * @param refresh True to show the spinny, otherwise false.
     */
    public void setRefreshing(final boolean refresh) {
        if (mSwipeRefreshLayout != null) {
            LogUtil.d("setRefreshing = {} isRefreshing = {}", Boolean.valueOf(refresh), mSwipeRefreshLayout.isRefreshing());
            // The state is checked at call time and applied in a posted runnable, which runs later
            // on the UI thread's queue. A true call that matches the current state posts nothing;
            // a false call is always posted so it follows any pending true.
            if (refresh) {
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                    });
                }
            } else {
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    /**
     * Get the whether this RecyclerView's SwipeRefreshLayout is refreshing.
     *
     * @return the whether this RecyclerView's SwipeRefreshLayout is refreshing.
     */
    public boolean isRefreshing() {
        if (mSwipeRefreshLayout == null) {
            return false;
        }
        // Reads the layout's current state, so a change still waiting in a runnable posted by
        // setRefreshing is not seen yet.
        return mSwipeRefreshLayout.isRefreshing();
    }

    /**
     * RecyclerView.setHasFixedSize(boolean);
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    /**
     * RecyclerView.setLayoutManager(LayoutManager);
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * RecyclerView.addItemDecoration(ItemDecoration);
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }


    /**
     * 支持加载更多,记得设置监听
     */
    public void enableLoadmore() {
        LogUtil.d("enableLoadmore");
        // Does nothing before setAdapter. Through the adapter's enableLoadMore it also clears the
        // adapter's loading flag, which lets the next footer bind call onLoadMore again.
        if (mAdapter != null) {
            mAdapter.enableLoadMore();
            mAdapter.setLoadMoreListener(mRefreshListener);
        }
    }

    /**
     * 距离底部threshold个以内会触发
     *
     * @param threshold
     */
    public void setAutoLoadThreshold(int threshold) {
        // Does nothing before setAdapter; the value is compared with item count minus bound
        // position in the adapter's autoLoad.
        if (mAdapter != null) {
            mAdapter.setAutoLoadThreshold(threshold);
        }
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int findMax(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Ignores NO_POSITION entries and returns Integer.MAX_VALUE when the array is empty or holds
     * only NO_POSITION.
     */
    private int findMin(int[] lastPositions) {
        int min = Integer.MAX_VALUE;
        for (int value : lastPositions) {
            if (value != RecyclerView.NO_POSITION && value < min) {
                min = value;
            }
        }
        return min;
    }

    public void setOnScrollListener(final OnScrollListener onScrollListener) {
        if (mRecyclerView != null) {
            // Uses RecyclerView's single settable listener, which is kept apart from the listeners
            // added with addOnScrollListener, so the internal scroll tracking in initViews stays
            // in place; a second call replaces the first wrapper, and only scroll-state changes
            // are forwarded.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                }
            });
        }
    }

    /**
     * Turning load-more off and notifying makes getItemCount drop the footer row.
     */
    public void disenableLoadmore() {
        LogUtil.d("disenableLoadmore");
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        if (mAdapter != null) {
            mAdapter.disenableLoadmore();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Final so that a subclass cannot replace the pull-to-refresh forwarding.
     */
    @Override
    public final void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * The same listener serves both pull-to-refresh (onRefresh) and the adapter's footer-triggered
     * onLoadMore.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.mRefreshListener = listener;
        if (mAdapter != null) {
            mAdapter.setLoadMoreListener(listener);
        }
    }

    public void scrollToPosition(final int position) {
        if (mRecyclerView != null) {
            // For linear managers an offset of 0 puts the target row at the start edge rather than
            // scrolling the least distance needed to show it.
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    public void scrollToPositionWithOffset(final int position, final int offset) {
        // Does nothing when the layout manager is not a LinearLayoutManager.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    public void smoothScrollToPosition(final int position) {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    public void setRecyclerListener(final RecyclerView.RecyclerListener recyclerListener) {
        if (mRecyclerView != null) {
            mRecyclerView.setRecyclerListener(recyclerListener);
        }
    }

    /**
     * 手动隐藏加载更多的item,不会隔绝滑动到底部后重新加载
     */
    public void hideLoadMoreView() {
        // Only acts when the adapter currently shows the footer; see the adapter's
        // hideLoadMoreView.
        if (mAdapter != null)
            mAdapter.hideLoadMoreView();
    }

    /**
     * Only marks the start of a gesture; whether to intercept is left to FrameLayout's own logic.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Don't change mFirstScroll if ObservableScrollViewCallbacks is null.
        if (mScrollViewCallbacks != null) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mFirstScroll = true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public int getFirstVisiblePosition() {
        // Requires a LinearLayoutManager or subclass; any other manager fails this cast.
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecyclerView.getItemAnimator();
    }

    public static enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    public void smoothScrollBy(int dx, int dy) {
        mRecyclerView.smoothScrollBy(dx, dy);
    }

    /**
     * onRefresh comes from the pull gesture through this view; onLoadMore comes from the adapter
     * when a bound position is within the auto-load threshold of the end.
     */
    public static interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        /**
         * 加载更多
         */
        void onLoadMore();

    }

    /**
     * Receives the first and last visible positions from findFirst/LastVisibleItemPosition each
     * time scrolling settles to idle.
     */
    public interface OnScrollIdleListener {
        void onScrollPause(int firstVisibileItem, int lastVisibleItem);
    }

    public static interface OnScrollListener {

        /**
         * Callback method to be invoked when the RecyclerView's scroll state changes.
         *
         * @param recyclerView The RecyclerView whose scroll state has changed.
         * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
         *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
         */
        void onScrollStateChanged(final RecyclerView recyclerView, final int newState);

    }

}
