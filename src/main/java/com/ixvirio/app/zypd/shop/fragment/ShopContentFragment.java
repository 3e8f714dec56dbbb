/*
 * Shows one category's shop items in a pull-to-refresh RecyclerView that pages 20 at a time and
 * can switch between a two-column staggered grid and a single-column list. onViewCreated reads the
 * category id and optional tips text from the arguments, builds the views and the adapter,
 * installs the grid, then starts the first refresh. request serves both pull-to-refresh and
 * load-more: a refresh resets the offset and replaces the rows in mModelList, while a load-more
 * appends to them. The shared field type tells onNext which item type new rows get and tells the
 * scroll listener which layout manager to cast. The fields count and total drive the back-to-top
 * button and the position counter.
 */
package com.ixvirio.app.zypd.shop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.widget.decoration.StaggeredDividerItemDecoration;
import com.ixvirio.app.zypd.shop.adapter.ShopContentAdapter;
import com.ixvirio.app.zypd.shop.event.ShopRequestLoadCompletedEvent;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.entity.ShopListEntity;
import com.ixvirio.app.zypd.shop.widget.ShopLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class ShopContentFragment extends BaseFragment implements HomeShopFragment.Refreshable {

    /**
     * Category id sent to obtainShopList and to the detail screen. It is -1 when the argument key
     * is missing and 0 when there are no arguments at all.
     */
    private int mClassId;
    /**
     * Offset of the next page, not a size. It starts at 0 on refresh and grows by 20 after each
     * non-empty page, so a refresh followed by two load-mores requests offsets 0, 20 and 40.
     */
    private int pageSize;
    private String mTips;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ShopContentAdapter mAdapter;
    private StaggeredDividerItemDecoration mItemDecoration;
    private ImageView mSwitch;
    /**
     * True while the single-column list is showing. switchListLine sets it to false to match the
     * grid installed at start-up, and the switch button flips it.
     */
    private boolean isVer = true;
    private List<ShopListEntity.ListBean> mModelList;
    private ShopApi mShopApi;
    /**
     * Last visible adapter position from the latest scroll. At 12 or more, the back-to-top button
     * and the counter come into use.
     */
    private int count;
    /**
     * Current layout mode: 1 for list, 2 for grid. The same values become the item type of
     * ordinary rows, while rows with isIs_last set get type 3.
     */
    private int type;
    private ImageView mTop;
    private LinearLayout mCountView;
    private TextView mUp;
    private TextView mDown;
    /**
     * Total from the latest non-empty page, shown beside count in the counter.
     */
    private int total;
    private LinearLayout mNoEmptyView;
    /**
     * Pending list request, kept so that refresh and onDestroyView can unsubscribe it before its
     * callbacks touch the list or views.
     */
    private Subscription mSubscription;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_content, container, false);
    }

    /**
     * The call order matters. data fills mTips before initLayout picks the adapter mode and
     * decoration. initView creates mModelList before initAdapter hands it to the adapter.
     * initLayout builds the decoration that setRvManager(2) then adds.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        data();

        initView(view);

        initAdapter();

        initLayout();

        // Installs the grid again through the shared switching path, which adds the decoration and
        // tips header and gives any rows type 2.
        setRvManager(2);

        switchListLine();

        scrollListener();

        initListener();

        initRefreshLayout();

        initLoadMore();

        refresh();
    }

    /**
     * Unsubscribing first stops a late response from updating views that are being torn down.
     */
    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * With no arguments at all, both fields keep their defaults; a missing tips key leaves mTips
     * null.
     */
    private void data() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mClassId = arguments.getInt("extra_category_id", -1);
            mTips = arguments.getString("extra_category_tips");
        }
    }

    private void initView(@NonNull View view){

        mModelList = new ArrayList<>();
        mSwitch = view.findViewById(R.id.iv_add);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mTop = view.findViewById(R.id.img_top);
        mCountView = view.findViewById(R.id.le_count);
        mUp = view.findViewById(R.id.tv_up);
        mDown = view.findViewById(R.id.tv_down);
        mNoEmptyView = view.findViewById(R.id.tv_empty_view);

    }

    /**
     * Built over mModelList, which request later clears and fills before each notify call.
     */
    private void initAdapter(){
        mAdapter = new ShopContentAdapter(mModelList);
        mAdapter.getLoadMoreModule().setLoadMoreView(new ShopLoadMoreView());
    }

    /**
     * When tips text is present, the adapter is put into its tips mode and given the text, and the
     * decoration is built with its flag set. Otherwise both are set up without it.
     */
    private void initLayout(){
        type = 2;
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setHome(true);

        if (StringUtils.isEmpty(mTips)) {
            mAdapter.setOne(false);
            mItemDecoration = new StaggeredDividerItemDecoration(getActivity(), 10, false);
        } else {
            mAdapter.setOne(true);
            mAdapter.setTips(mTips);
            mItemDecoration = new StaggeredDividerItemDecoration(getActivity(), 10, true);
        }
    }

    /**
     * Does not switch layouts. It records that the grid is showing and makes the back-to-top
     * button hide itself and the counter, then smooth-scroll to position 0.
     */
    private void switchListLine(){
        isVer = false;
        mTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTop.setVisibility(View.GONE);
                mCountView.setVisibility(View.GONE);
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Once count reaches 12, dragging or settling swaps the back-to-top button for the counter,
     * and stopping brings the button back. Below 12, only the idle state acts, hiding both.
     */
    private void scrollListener(){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:

                        if (count >= 12) {
                            mTop.setVisibility(View.VISIBLE);
                            mCountView.setVisibility(View.GONE);
                        } else {
                            mTop.setVisibility(View.GONE);
                            mCountView.setVisibility(View.GONE);
                        }

                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        if (count >= 12) {
                            mTop.setVisibility(View.GONE);
                            mCountView.setVisibility(View.VISIBLE);
                        }

                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:

                        if (count >= 12) {
                            mTop.setVisibility(View.GONE);
                            mCountView.setVisibility(View.VISIBLE);
                        }

                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // type always matches the manager setRvManager installed, so each cast fits the
                // current layout.
                if (type == 1) {
                    LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int firstCompletelyItem = manager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyItem = manager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();

                    int top = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                    // Example: with a total of 200 and the last visible row at position 15, the
                    // counter reads 15 and 200.
                    count = lastVisibleItem;

                    if (count >= 12) {
                        mUp.setText(String.valueOf(count));
                        mDown.setText(String.valueOf(total));
                    }

                    LogUtil.d("第一个完全可见的位置：{}  \n最后一个完全可见的位置：{} \n第一个可见位置：{} \n最后一个可见位置：{}", firstCompletelyItem, lastCompletelyItem, firstVisibleItem, lastVisibleItem);
                } else if (type == 2) {
                    StaggeredGridLayoutManager manager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                    int[] firstCompletelyItem = manager.findFirstCompletelyVisibleItemPositions(null);
                    int[] firstVisibleItem = manager.findFirstVisibleItemPositions(null);
                    int[] lastVisibleItem = manager.findLastVisibleItemPositions(null);
                    int top = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                    // In the grid, only the first column's last visible position is used, so the
                    // number can differ from the other column's.
                    count = lastVisibleItem[0];

                    if (count >= 12) {
                        mUp.setText(String.valueOf(count));
                        mDown.setText(String.valueOf(total));
                    }

                    LogUtil.d("第一个完全可见的位置：{}  \n最后一个完全可见的位置：{} \n第一个可见位置：{} \n最后一个可见位置：{}", firstCompletelyItem, firstVisibleItem, lastVisibleItem);

                }
            }
        });
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through the same path as the first load at start-up.
                refresh();
            }
        });

    }

    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d("nova 加载更多");
                loadMore();
            }
        });
        // With a preload number of 5, the next page is requested before the user reaches the very
        // end of the list.
        mAdapter.getLoadMoreModule().setPreLoadNumber(5);
    }


    /**
     * Turns load-more off so no append starts during the reload, cancels any pending request and
     * restarts from offset 0. Load-more is turned back on only in onNext, so after a failed
     * refresh it stays off until a later response arrives.
     */
    @Override
    public void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        pageSize = 0;
        request(true);
    }

    /**
     * Requests the next page at the current offset. Because the offset only moves on a non-empty
     * page, a failed load-more is retried at the same offset.
     */
    private void loadMore() {
        request(false);
    }

    /**
     * Fetches 20 items at offset pageSize, creating ShopApi on first use, and stores the
     * subscription in mSubscription.
     */
    private void request(final boolean isRefresh) {
        if (mShopApi == null) {
            mShopApi = new ShopApi();
        }

        mSubscription = mShopApi.obtainShopList(mClassId, 20, pageSize)
                .subscribe(new Subscriber<ShopListEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors stop the refresh spinner or mark the load-more as failed. The list,
                        // offset and completion event are left untouched.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!isRefresh) {
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(ShopListEntity shopListEntity) {
                        // Done for every response, which also undoes the disable set by refresh.
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (shopListEntity != null && shopListEntity.getList() != null && shopListEntity.getList().size() > 0) {
                            total = shopListEntity.getTotal();
                            mNoEmptyView.setVisibility(View.GONE);
                            pageSize = pageSize + 20;
                            // On refresh, the old rows are dropped only once a non-empty page has
                            // arrived. The tips header is added again after the clear.
                            if (isRefresh){
                                mModelList.clear();
                                mAdapter.notifyDataSetChanged();
                                addTipsView();
                            }
                            // Each new row takes the current layout's type, or type 3 when
                            // isIs_last is set. This matches how setRvManager retypes rows.
                            for (ShopListEntity.ListBean item : shopListEntity.getList()) {
                                if (item.isIs_last()){
                                    item.setItemType(3);
                                }else {
                                    item.setItemType(type);
                                }
                                mModelList.add(item);
                            }
                            mAdapter.notifyDataSetChanged();
                            if (isRefresh) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // An empty or missing page ends paging. On refresh it also clears the
                            // rows and headers and shows the empty view; on load-more the existing
                            // rows stay.
                            LogUtil.d("nova 加载数据为空");
                            if (isRefresh) {
                                mNoEmptyView.setVisibility(View.VISIBLE);
                                mAdapter.removeAllHeaderView();
                                mModelList.clear();
                                mAdapter.setNewData(mModelList);
                                mAdapter.notifyDataSetChanged();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                        // Posted on the main thread after every response, empty or not.
                        EventBus.postMain(ShopRequestLoadCompletedEvent.class).onShopRequestLoadCompletedEvent();
                    }
                });
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull final BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                // Rows with no jump URL open the in-app detail screen with this category id. Other
                // rows are handed to AppTools with their tb_pid and jump URL.
                if (StringUtils.isEmpty(mAdapter.getData().get(position).getJump_url())) {
                    Router.Zypd.createShopDetailActivityStation()
                            .setPid(mAdapter.getData().get(position).getPid())
                            .setClassId(mClassId)
                            .setAdzoneId(mAdapter.getData().get(position).getTb_pid())
                            .start(getContext());
                } else {
                    AppTools.openAliBaiChuan(getActivity(), mAdapter.getData().get(position).getTb_pid(), mAdapter.getData().get(position).getJump_url());
                }
            }
        });

        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVer true means the list is showing, so a tap switches to the grid and shows
                // the list icon. The other branch does the reverse.
                if (isVer) {
                    setRvManager(2);
                    isVer = false;
                    mSwitch.setImageResource(R.drawable.btn_list);
                } else {
                    setRvManager(1);
                    isVer = true;
                    mSwitch.setImageResource(R.drawable.btn_gezi);

                }
            }
        });
    }

    //切换布局
    private void setRvManager(int type) {

        // Removing the decoration first means that switching back to the grid, which adds it,
        // never leaves it attached twice. The parameter shadows the field, hence this.type.
        mRecyclerView.removeItemDecoration(mItemDecoration);

        switch (type) {
            case 1:
                this.type = 1;
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // Existing rows are retyped in place so the adapter redraws them in the new
                // layout, and rows with isIs_last keep type 3. This branch leaves any tips header
                // in place.
                for (ShopListEntity.ListBean item : mAdapter.getData()){
                    if (item.isIs_last()){
                        item.setItemType(3);
                    }else {
                        item.setItemType(1);
                    }
                }

                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                this.type = 2;
                mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                mRecyclerView.addItemDecoration(mItemDecoration);
                addTipsView();
                for (ShopListEntity.ListBean item : mAdapter.getData()){
                    if (item.isIs_last()){
                        item.setItemType(3);
                    }else {
                        item.setItemType(2);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Does nothing without tips text. Otherwise it removes all headers before adding one freshly
     * inflated tips header, so repeated refreshes and switches to the grid never stack headers.
     */
    private void addTipsView(){
        if (StringUtils.isEmpty(mTips)){
        }else {
            mAdapter.removeAllHeaderView();
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_shop_tips,null);
            TextView textView = view.findViewById(R.id.tv_tips);
            textView.setText(mTips);
            mAdapter.addHeaderView(view);
        }
    }
}
