/*
 * Shows the user's wish list as a two-column staggered grid that supports pull-to-refresh and
 * cursor-based paging. Data flows from ShopRepository.getWishList into request(), which either
 * replaces or appends to mModelList, the list the adapter displays. The paging cursor lastMs is
 * reset by refresh() and advanced to the ms value of the last item of each non-empty page. A
 * scroll listener tracks the last visible position to show or hide a back-to-top button. A
 * ShopWishDoEvent delivered through EventBus reloads the list from the first page.
 */
package com.ixvirio.app.zypd.shop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.SizeUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.utils.StatusBarUtil;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.widget.decoration.StaggeredDividerItemDecoration;
import com.ixvirio.app.zypd.shop.adapter.WishContentAdapter;
import com.ixvirio.app.zypd.shop.event.ShopWishDoEvent;
import com.ixvirio.app.zypd.shop.repository.ShopRepository;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.datasource.ShopRemoteDataSource;
import com.ixvirio.app.zypd.shop.repository.entity.WishListEntity;
import com.ixvirio.app.zypd.shop.widget.WishLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class WishFragment extends BaseFragment implements ShopWishDoEvent {

    public static final String TAG = "com.ixvirio.app.zypd.shop.fragment.WishFragment";

    private View mRootView;
    /**
     * 沉浸式状态栏
     */
    private View statusBar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView imgTop;

    private WishContentAdapter mAdapter;
    /**
     * Paging cursor sent as last_ms: 0 asks for the first page, otherwise it holds the ms of the
     * last item already shown.
     */
    private long lastMs;
    // 最后一个可见条目的位置，用于控制返回顶部按钮
    private int count;

    private ShopRepository shopRepository;

    /**
     * This same list instance is passed to the adapter, so clearing or appending to it and then
     * notifying the adapter changes the rows on screen.
     */
    private List<WishListEntity.ListDTO> mModelList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("createView()");
        mRootView = inflater.inflate(R.layout.fragment_wish, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initData attaches listeners to mAdapter and refresh()
        // touches mSwipeRefreshLayout.
        initView();
        initData();
        bindListen();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarLightMode(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus.register call at the end of initView so that update events stop
        // reaching this fragment once it is destroyed.
        EventBus.unregister(this);
    }

    private void initView() {

        statusBar = mRootView.findViewById(R.id.status_bar);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeLayout);
        imgTop = mRootView.findViewById(R.id.img_top);

        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Stretches the top bar to the system status bar height plus 36dp so the header content
        // sits below the status bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(36.0F);
        statusBar.setLayoutParams(layoutParams);

        mAdapter = new WishContentAdapter(mModelList);
        mAdapter.getLoadMoreModule().setLoadMoreView(new WishLoadMoreView());
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 10, false));
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        // Registered only after the views and adapter exist, because onWishListUpdate calls
        // refresh(), which uses them.
        EventBus.register(this);
    }

    private void initData() {
        // A new repository is built for each view creation, and every list request goes through
        // it.
        shopRepository = new ShopRepository(new ShopRemoteDataSource(new ShopApi()));

        initRefreshLayout();

        initLoadMore();

        refresh();
    }

    private void bindListen() {
        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgTop.setVisibility(View.GONE);
                // The button is hidden before the scroll starts, and the scroll listener decides
                // again whether to show it once scrolling goes idle.
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Example: when scrolling stops with the first column's last visible item
                        // at position 15, the button appears; at position 8 it stays hidden.
                        if (count >= 12) {
                            imgTop.setVisibility(View.VISIBLE);
                        } else {
                            imgTop.setVisibility(View.GONE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // While the grid is moving, the button is hidden, but only if it could
                        // have been showing.
                        if (count >= 12) {
                            imgTop.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] visiblePositions = layoutManager.findLastVisibleItemPositions(null);
                // Only the first column's value is kept, so count is the last visible position in
                // column 0 and not the largest across both columns.
                count = visiblePositions[0];
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen for the item at the tapped position in the adapter's
                // current data.
                Router.Zypd.createShopDetailActivityStation()
                        .setPid(mAdapter.getData().get(position).getPid())
                        .setAdzoneId(mAdapter.getData().get(position).getPid())
                        .start(getContext());
            }
        });
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d("karma 加载更多");
                loadMore();
            }
        });
        // Makes the load-more module request the next page once the user scrolls to within 5 items
        // of the end, before the last row shows.
        mAdapter.getLoadMoreModule().setPreLoadNumber(5);
    }


    public void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is switched off while a refresh is in flight so a page request with an old
        // cursor cannot run at the same time; onNext turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);

        // Resetting the cursor makes the request fetch the first page.
        lastMs = 0;
        request(true);
    }

    private void loadMore() {
        request(false);
    }

    private void request(boolean isRefresh) {
        shopRepository.getWishList(lastMs, new DefaultSubscriber<WishListEntity>() {
            @Override
            public void onNext(WishListEntity wishListEntity) {
                super.onNext(wishListEntity);
                // Paging is re-enabled on every successful response, whether it is a refresh or a
                // load-more.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                /**
                 * 首先判断接口返回数据是否为空。
                 */
                if (wishListEntity == null || wishListEntity.getList() == null || wishListEntity.getList().size() == 0) {
                    LogUtil.d("request 加载数据为空");
                    if (isRefresh) {
                        // An empty first page wipes any rows and headers left from earlier, so the
                        // grid shows nothing instead of stale items.
                        mAdapter.removeAllHeaderView();
                        mModelList.clear();
                        mAdapter.setNewData(mModelList);
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // For both refresh and load-more, an empty page marks the end of the list, so
                    // no further load-more is triggered.
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {

                    //接口数据不为空，且为下拉刷新或者上拉加载更多时
                    lastMs = wishListEntity.getList().get(wishListEntity.getList().size() - 1).getMs();
                    if (isRefresh) {
                        mModelList.clear();
                        // On refresh the old rows are dropped before the new page is appended, so
                        // the list then holds only the first page.
                        mAdapter.notifyDataSetChanged();
                    }
                    mModelList.addAll(wishListEntity.getList());
                    mAdapter.notifyDataSetChanged();

                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        // Signals the load-more module that this page is done, so the next scroll
                        // near the end can trigger another request.
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The refresh indicator is reset, and a failed load-more is reported so paging can retry.
                mSwipeRefreshLayout.setRefreshing(false);
                // The refresh spinner is stopped in both cases, but only a failed load-more is
                // reported to the load-more module, which lets the user retry paging.
                if (!isRefresh) {
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onWishListUpdate() {
        refresh();
    }
}
