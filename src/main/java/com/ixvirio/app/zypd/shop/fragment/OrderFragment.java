/*
 * Shows the user's order list with pull-to-refresh and cursor-based paging through ShopRepository,
 * and lets the user open or delete an order. onViewCreated runs initView, then initData, then
 * bindListen; initView builds the adapter and registers on the EventBus, and initData creates the
 * repository and starts the first refresh. mModelList is both the adapter's backing list and the
 * list searched by the delete and status-update paths. lastFlag is the paging cursor: 0 on
 * refresh, then the flag of the last order received. Submit, status and push events either patch
 * the list locally or reload it.
 */
package com.ixvirio.app.zypd.shop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.TipDialogTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.SizeUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.utils.StatusBarUtil;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.zypd.event.push.PushOrderListEvent;
import com.ixvirio.app.zypd.event.push.PushOrderStatusUpdateEvent;
import com.ixvirio.app.zypd.shop.adapter.OrderContentAdapter;
import com.ixvirio.app.zypd.shop.event.OrderStatusUpdateEvent;
import com.ixvirio.app.zypd.shop.event.OrderSubmitSuccessEvent;
import com.ixvirio.app.zypd.shop.repository.ShopRepository;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.datasource.ShopRemoteDataSource;
import com.ixvirio.app.zypd.shop.repository.entity.OrderListEntity;
import com.ixvirio.app.zypd.shop.widget.WishLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements
        OrderSubmitSuccessEvent, OrderStatusUpdateEvent, PushOrderListEvent, PushOrderStatusUpdateEvent {

    public static final String TAG = "com.ixvirio.app.zypd.shop.fragment.OrderFragment";
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView imgTop;
    /**
     * Last visible adapter position, updated on every scroll and used to decide whether to show
     * the back-to-top button.
     */
    private int count;
    private View statusBar;
    private OrderContentAdapter mAdapter;
    /**
     * The same instance is given to the adapter, so changes here followed by notifyDataSetChanged
     * update the screen.
     */
    private List<OrderListEntity.ListDTO> mModelList = new ArrayList<>();
    /**
     * The paging cursor sent with each request; 0 asks for the first page.
     */
    private long lastFlag;
    private ShopRepository shopRepository;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("createView()");
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        mRootView = rootView;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Pairs with the register call in initView.
        EventBus.unregister(this);
    }

    private void initView() {
        statusBar = mRootView.findViewById(R.id.status_bar);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeLayout);
        imgTop = mRootView.findViewById(R.id.img_top);

        // 设置状态栏
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // The bar is the status-bar height plus 36dp, the same formula HomeShopFragment uses for
        // its top bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(36);
        statusBar.setLayoutParams(layoutParams);

        // Delete taps on a row come back through this callback with the order id.
        mAdapter = new OrderContentAdapter(mModelList, new OrderContentAdapter.OrderDeleteListen() {
            @Override
            public void orderDelCallback(long orderId) {
                delOrder(orderId);
            }
        });
        mAdapter.getLoadMoreModule().setLoadMoreView(new WishLoadMoreView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // Registered only after the list and adapter exist, because the event handlers read and
        // notify them.
        EventBus.register(this);
    }

    private void initData() {
        // Must be created before refresh runs, since request uses shopRepository.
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
                // The button is hidden at once, and the scroll listener decides again when
                // scrolling stops.
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops the button shows once the last visible position reaches
                    // 12; a value of 11 hides it, and while the list moves the button is hidden.
                    if (count >= 12) {
                        imgTop.setVisibility(View.VISIBLE);
                    } else {
                        imgTop.setVisibility(View.GONE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (count >= 12) {
                        imgTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // findLastVisibleItemPosition returns -1 when no item is visible, which counts as
                // below the threshold.
                count = lastPosition;
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes straight into mModelList.
                OrderListEntity.ListDTO dataBean = mModelList.get(position);
                Router.Zypd.createOrderDetailActivityStation()
                        .setId(dataBean.getId())
                        .start(getActivity());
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
        // Load-more fires when the list scrolls to within five items of its end.
        mAdapter.getLoadMoreModule().setPreLoadNumber(5);
    }

    public void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is off while refreshing so that a page request cannot run with the reset
        // cursor and append the first page twice.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        lastFlag = 0;
        request(true);
    }

    private void loadMore() {
        request(false);
    }

    /**
     * isRefresh chooses between replacing the list and appending to it.
     */
    private void request(boolean isRefresh) {
        shopRepository.getOrderList(lastFlag, new DefaultSubscriber<OrderListEntity>() {
            @Override
            public void onNext(OrderListEntity orderListEntity) {
                super.onNext(orderListEntity);
                // Any successful response turns load-more back on, even after a refresh.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (orderListEntity != null && orderListEntity.getList() != null
                        && orderListEntity.getList().size() != 0) {
                    // 存储游标
                    lastFlag = orderListEntity.getList().get(orderListEntity.getList().size() - 1).getFlag();
                    if (isRefresh) {
                        // The old list is cleared only once new data has arrived, so it stays on
                        // screen while the request runs.
                        mModelList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mModelList.addAll(orderListEntity.getList());
                    mAdapter.notifyDataSetChanged();
                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else {
                    LogUtil.d("request 加载数据为空");
                    // A null or empty response on refresh clears the list; in every empty case
                    // loadMoreEnd marks that no more pages are left.
                    if (isRefresh) {
                        mAdapter.removeAllHeaderView();
                        mModelList.clear();
                        mAdapter.setNewData(mModelList);
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The spinner is stopped, and a failed load-more is reported so paging can retry.
                // After a failed refresh, load-more stays off until a later request succeeds.
                mSwipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    private void delOrder(long orderId) {
        // The dialog is dismissed on both success and error.
        LoadingDialogUtils.showDialog("请稍候...");
        shopRepository.doOrderDel(orderId, new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LoadingDialogUtils.dismiss();
                // On success the order is removed locally and nothing is fetched again; the cursor
                // is left unchanged.
                delOrderRender(orderId);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoadingDialogUtils.dismiss();
                HttpErrUtil.commonRequestErr(getContext(), true, 0, t);
            }
        });
    }

    private void delOrderRender(long id) {
        // Only the first order with a matching id is removed; if none matches, for example after a
        // refresh has already dropped it, nothing changes.
        int pos = -1;
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).getId() == id) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            mModelList.remove(pos);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void orderSubmitSuccess() {
        // Reloads from the first page and shows the tip 600 ms later.
        refresh();
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TipDialogTools.showOk(getContext(), "提交成功");
            }
        }, 600);
    }

    @Override
    public void orderStatusUpdate(long orderId, int status) {
        // 更新本地订单
        int pos = -1;
        for (int i = 0; i < mModelList.size(); i++) {
            if (mModelList.get(i).getId() == orderId) {
                mModelList.get(i).setStatus(status);
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOrderListUpdate() {
        refresh();
    }

    @Override
    public void onOrderStatusUpdate(long orderId) {
        refresh();
    }
}
