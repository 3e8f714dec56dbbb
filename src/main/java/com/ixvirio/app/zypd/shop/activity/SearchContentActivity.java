/*
 * Shows paged search results for a search text taken from the launching intent, with sort tabs and
 * a coupon filter. Each tab click or checkbox change updates the shared type or isSelectCoupon
 * field and calls refresh, which resets offset to 0, pauses load-more and requests the first page.
 * Scrolling near the end of the list calls loadMore, which requests the next page at the current
 * offset. request cancels any earlier subscription before starting a new one, so only the latest
 * response reaches the list. The screen also finishes when an order-submitted event arrives
 * through EventBus.
 */
package com.ixvirio.app.zypd.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveBaseActivity;
import com.ixvirio.app.zypd.shop.adapter.ShopContentAdapter;
import com.ixvirio.app.zypd.shop.event.OrderSubmitSuccessEvent;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.entity.ShopListEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Registers itself on EventBus in onCreate and unregisters in onDestroy, so orderSubmitSuccess can
 * reach it only while the activity exists.
 */
public class SearchContentActivity extends LoveBaseActivity implements OrderSubmitSuccessEvent  {
    /**
     * These values are stored in type and passed as the sort argument to obtainSearchShop; the
     * price tab switches between UP_PRICE and DOWN_PRICE.
     */
    public static final int ZONG_HE = 0;
    public static final int SELL = 1;
    public static final int UP_PRICE = 2;
    public static final int DOWN_PRICE = 3;


    private ShopContentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTextView;
    private CheckBox mCheckBox;
    private String mSearchContent;
    /**
     * Backing list handed to mAdapter; request changes it directly and then notifies the adapter.
     */
    private List<ShopListEntity.ListBean> mModelList;
    private ShopApi mShopApi;
    /**
     * The latest pending request; it is replaced on every request and cancelled in onDestroy.
     */
    private Subscription mSubscription;
    /**
     * Holds the item offset sent with each request. Each non-empty page adds 20: 0, then 20, then
     * 40. refresh() sets it back to 0.
     */
    private int offset;
    /**
     * Starts at ZONG_HE, so the first load from onCreate uses that sort.
     */
    private int type = 0;   //苩选 销量 价格
    private TextView mTvZH,mTvCoupon,mTvSell,mTvPrice;
    private ImageView mImagePrice;
    private TextView mNoEmptyView;
    private LinearLayout mDataView;
    /**
     * Mirrors the checkbox state and is sent with every request.
     */
    private boolean isSelectCoupon;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Callback that the back button runs before this activity finishes.
     */
    public interface FinishImp {
        void finishActivity();
    }

    /**
     * Static, so it is shared by all instances and kept until setFinshImp replaces it; when it is
     * null, the back button only closes this screen.
     */
    private static FinishImp mFinishImp;

    public static void setFinshImp(FinishImp finshImp) {
        mFinishImp = finshImp;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_content);
        StatusBarHelper.setStatusBarLightMode(this);
        // The search text is set once here and is not changed for the life of the activity.
        mSearchContent = Router.Zypd.getSearchContentActivityStation(getIntent()).getSearchContnet();
        mModelList = new ArrayList<>();
        mTextView = findViewById(R.id.et_search_content);
        mCheckBox = findViewById(R.id.checkbox);
        mTvZH = findViewById(R.id.tv_all);
        mTvCoupon = findViewById(R.id.tv_coupon);
        mTvSell = findViewById(R.id.tv_sell);
        mTvPrice = findViewById(R.id.tv_price);
        mImagePrice = findViewById(R.id.img_price);
        mNoEmptyView = findViewById(R.id.tv_empty_view);
        mDataView = findViewById(R.id.le_data_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The adapter wraps mModelList itself, so additions to that list appear after
        // notifyDataSetChanged.
        mAdapter = new ShopContentAdapter(mModelList);
        mAdapter.setHome(false);
        mAdapter.setOne(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mTextView.setText(mSearchContent);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; this screen finishes whether or not it is set.
                if(mFinishImp != null){
                    mFinishImp.finishActivity();
                }
                SearchContentActivity.this.finish();
            }
        });
        // Tapping the search text does not edit it here; the current text goes back to the caller
        // under "search_text" with RESULT_OK.
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("search_text",mSearchContent);
                setResult(RESULT_OK, intent);
                SearchContentActivity.this.finish();
            }
        });
        mTvZH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ZONG_HE;
                updateTab();
            }
        });
        mTvSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = SELL;
                updateTab();
            }
        });
        // Example: from ZONG_HE the first tap gives UP_PRICE, the second DOWN_PRICE and the third
        // UP_PRICE again.
        mTvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == UP_PRICE){
                    type = DOWN_PRICE;
                }else{
                    type = UP_PRICE;
                }
                updateTab();
            }
        });
        // A filter change recolours the coupon label, shows the spinner and reloads from offset 0,
        // because pages loaded under the old filter no longer match.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelectCoupon = isChecked;
                if(isChecked){
                    mTvCoupon.setTextColor(Color.parseColor("#FD5068"));
                }else{
                    mTvCoupon.setTextColor(Color.parseColor("#999999"));
                }
                mSwipeRefreshLayout.setRefreshing(true);
                refresh();

            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // With an empty jump_url, the detail screen opens with class id 1, tb_pid as the
                // adzone id, and pid; otherwise tb_pid and jump_url go to
                // AppTools.openAliBaiChuan.
                if (StringUtils.isEmpty(mAdapter.getData().get(position).getJump_url())) {
                    Router.Zypd.createShopDetailActivityStation().setClassId(1)
                            .setAdzoneId(mAdapter.getData().get(position).getTb_pid())
                            .setPid(mAdapter.getData().get(position).getPid())
                            .start(SearchContentActivity.this);
                } else {
                    AppTools.openAliBaiChuan(SearchContentActivity.this, SearchContentActivity.this.mAdapter.getData().get(position).getTb_pid(), SearchContentActivity.this.mAdapter.getData().get(position).getJump_url());
                }
            }
        });

        // The listeners must be in place before updateTab, because updateTab sends the first
        // request and so serves as the initial load.
        initRefreshLayout();
        initLoadMore();
        updateTab();
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        // Cancelling the pending request stops its callbacks from reaching views after
        // destruction.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Colours the active tab, sets the price arrow icon, then reloads; tapping the tab that is
     * already active still reloads.
     */
    private void updateTab() {
        switch (type){
            case ZONG_HE:
                mTvZH.setTextColor(Color.parseColor("#FD5068"));
                mTvSell.setTextColor(Color.parseColor("#999999"));
                mTvPrice.setTextColor(Color.parseColor("#999999"));
                mImagePrice.setImageResource(R.drawable.price_normal);
                break;
            case SELL:
                mTvSell.setTextColor(Color.parseColor("#FD5068"));
                mTvZH.setTextColor(Color.parseColor("#999999"));
                mTvPrice.setTextColor(Color.parseColor("#999999"));
                mImagePrice.setImageResource(R.drawable.price_normal);
                break;
            case UP_PRICE:
                mTvPrice.setTextColor(Color.parseColor("#FD5068"));
                mTvZH.setTextColor(Color.parseColor("#999999"));
                mTvSell.setTextColor(Color.parseColor("#999999"));
                mImagePrice.setImageResource(R.drawable.price_up);
                break;
            case DOWN_PRICE:
                mTvPrice.setTextColor(Color.parseColor("#FD5068"));
                mTvZH.setTextColor(Color.parseColor("#999999"));
                mTvSell.setTextColor(Color.parseColor("#999999"));
                mImagePrice.setImageResource(R.drawable.price_down);
                break;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    /**
     * The page size is fixed at 20. The current type and coupon filter are read when the request is
     * sent.
     */
    private void request(boolean isRefresh) {
        // Created lazily on the first request and reused after that.
        if (mShopApi == null) {
            mShopApi = new ShopApi();
        }
        // Cancelling the older request means that a tab switch made mid-load drops the old
        // response instead of mixing its page into the new results.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // offset is read as it stands now; this call does not change it, and only a non-empty
        // response in onNext advances it.
        mSubscription = mShopApi.obtainSearchShop(mSearchContent, 20, offset, type,isSelectCoupon).subscribe(new Subscriber<ShopListEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The refresh indicator is reset, and a failed load-more is marked as failed.
                mSwipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onNext(ShopListEntity shopListEntity) {
                // Turns load-more back on after refresh turned it off.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // A null entity, a null list or an empty list all go to the else branch.
                if (shopListEntity != null && shopListEntity.getList() != null && shopListEntity.getList().size() > 0) {
                    mNoEmptyView.setVisibility(View.GONE);
                    mDataView.setVisibility(View.VISIBLE);
                    // Example: a refresh that returns items moves offset from 0 to 20, so the next
                    // load-more sends 20, and a further non-empty page makes it 40.
                    offset += 20;

                    // On a refresh the old results are cleared first, so the new first page
                    // replaces them instead of being appended.
                    if (isRefresh) {
                        mModelList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    for (ShopListEntity.ListBean bean : shopListEntity.getList()) {
                        // Every bean is tagged with item type 1 before it is added.
                        bean.setItemType(1);
                        mModelList.add(bean);
                    }
                    mAdapter.notifyDataSetChanged();


                    if(isRefresh){
                        mSwipeRefreshLayout.setRefreshing(false);
                    }else{
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }

                } else {
                    // An empty refresh shows the empty view, while an empty load-more keeps the
                    // items already shown; both end paging with loadMoreEnd.
                    if(isRefresh){
                        mNoEmptyView.setVisibility(View.VISIBLE);
                        mDataView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    private void initRefreshLayout(){
        // The layout gets its spinner colour here, and its pull gesture is wired to refresh.
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture already shows the spinner, so only the reload is needed here.
                refresh();
            }
        });
    }
    private void initLoadMore(){
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d("devuser 加载更多");
                loadMore();
            }
        });
        // The next page is requested early, once the list is within 5 items of its end.
        mAdapter.getLoadMoreModule().setPreLoadNumber(5);
    }

    private void refresh(){
        // Load-more is paused while offset is reset so that a page request cannot go out during
        // the refresh; onNext turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        offset = 0;
        request(true);
    }

    /**
     * Uses offset unchanged; only a non-empty response moves it forward.
     */
    private void loadMore(){
        request(false);
    }

    @Override
    public void orderSubmitSuccess() {
        finish();
    }
}
