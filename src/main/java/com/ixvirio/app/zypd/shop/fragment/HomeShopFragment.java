/*
 * Shows a shop screen with one tab per product category, each tab holding a ShopContentFragment,
 * above a rolling list of search suggestions. initSearchBox creates the ShopApi and starts both
 * the category request and the suggestion request, so it has to run before any retry or refetch. A
 * full-screen GIF loading layer covers the screen until a ShopRequestLoadCompletedEvent reaches
 * this fragment through the EventBus. If that event has not come 10 seconds after a category
 * request starts, a timeout layer with a retry button replaces the loading layer. When the
 * fragment is shown again, a stored server timestamp decides whether to fetch the categories
 * again.
 */
package com.ixvirio.app.zypd.shop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.SizeUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ixvirio.app.R;
import com.ixvirio.app.common.utils.StatusBarUtil;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.zypd.shop.event.ShopRequestLoadCompletedEvent;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;
import com.ixvirio.app.zypd.shop.repository.entity.SearchBoxEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopTypeEntity;
import com.ixvirio.app.zypd.shop.widget.HomeCouplesPointModel;
import com.ixvirio.app.zypd.shop.widget.MarqueeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeShopFragment extends BaseFragment implements ShopRequestLoadCompletedEvent {

    public static final String TAG = "com.ixvirio.app.zypd.shop.fragment.HomeShopFragment";
    private SmartTabLayout mSmartTabLayout;
    private MarqueeView mSearchText;
    private LinearLayout mSearch;
    private ViewPager mViewPager;
    private FragmentPagerItemAdapter mAdapter;
    /**
     * Holds the pending timeout runnables; onShopRequestLoadCompletedEvent clears everything
     * queued on it.
     */
    private Handler mH = new Handler();
    private RelativeLayout mRetab;

    private ShopApi mShopApi;
    /**
     * Latest category list from getShopType, read by initTabs to build the pages.
     */
    private List<ShopTypeEntity.ListBean> arrayTabs;

    private View ll_loading;
    private View ll_load_timeout;
    private TextView tv_timeout_try;
    private GifImageView iv_loading;
    /**
     * Stays null if the GIF fails to decode, which is why onVisibleToUserChanged checks it before
     * use.
     */
    private GifDrawable gifDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the completion event can arrive
        // for the fragment's whole life, even before the view exists.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("onViewCreated()");
        // 设置状态栏高;
        View vTop = view.findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = vTop.getLayoutParams();
        // The bar is the status-bar height plus 36dp; with a 72px status bar at density 3 this
        // gives 72 + 108 = 180px.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(36);
        vTop.setLayoutParams(layoutParams);
        mSmartTabLayout = view.findViewById(R.id.stl_forum_tab);
        mSmartTabLayout.setSelectedIndicatorColors(Color.parseColor("#FD5068"));
        mViewPager = view.findViewById(R.id.vp_shop);
        mSearch = view.findViewById(R.id.le);
        mSearchText = view.findViewById(R.id.tv_search);
        mRetab = view.findViewById(R.id.tab);


        ll_loading = view.findViewById(R.id.ll_loading);
        iv_loading = view.findViewById(R.id.iv_loading);
        // On an IOException the trace is printed and gifDrawable stays null, so the loading layer
        // shows without an animation.
        try {

            gifDrawable = new GifDrawable(getResources(), R.drawable.shoop_loading);

            iv_loading.setImageDrawable(gifDrawable);

        } catch (IOException e) {
            e.printStackTrace();
        }

        ll_load_timeout = view.findViewById(R.id.ll_load_timeout);
        ll_load_timeout.setVisibility(View.GONE);
        tv_timeout_try = view.findViewById(R.id.tv_timeout_try);
        tv_timeout_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry brings back the loading layer and requests the categories again, which
                // posts a new 10-second timeout.
                showFullScreenLoading();
                hideFullScreenLoadTimeout();
                loadShopTypeDataWithRemoteSource();
            }
        });


        View imgBack = view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The initial state is loading shown and timeout hidden, set before any request is sent.
        showFullScreenLoading();
        hideFullScreenLoadTimeout();
        initTitleBar();

        initSearchBox();
    }


    public static interface Refreshable {
        void refresh();
    }


    public void showFullScreenLoading() {
        ll_loading.setVisibility(View.VISIBLE);
    }

    public void hideFullScreenLoading() {
        ll_loading.setVisibility(View.GONE);
    }

    public void showFullScreenLoadTimeout() {
        ll_load_timeout.setVisibility(View.VISIBLE);
    }

    public void hideFullScreenLoadTimeout() {
        ll_load_timeout.setVisibility(View.GONE);
    }


    private void initSearchBox() {
        // Created lazily here; loadShopTypeDataWithRemoteSource uses mShopApi without a null
        // check, so it depends on this line having run.
        if (mShopApi == null) {
            mShopApi = new ShopApi();
        }

        // The category and suggestion requests are both asynchronous and complete independently of
        // each other.
        loadShopTypeDataWithRemoteSource();

        mShopApi.obtainSearchBox().subscribe(new DefaultSubscriber<SearchBoxEntity>() {
            @Override
            public void onNext(SearchBoxEntity searchBoxEntity) {
                super.onNext(searchBoxEntity);
                List<HomeCouplesPointModel.Tips> list = new ArrayList<>();
                // Each roll word becomes one marquee tip with a fixed prefix, so a word "x" shows
                // as "大家都在搜：x"; onError is not overridden here, so a failed request leaves the
                // marquee unstarted.
                for (String fou : searchBoxEntity.getRoll_words()) {
                    HomeCouplesPointModel.Tips tips = new HomeCouplesPointModel.Tips();
                    tips.setContent(String.format("大家都在搜：%s", fou));
                     list.add(tips);
                }
                mSearchText.startWithList(list);
            }
        });

        mSearchText.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View textView, HomeCouplesPointModel.Tips entity) {
                // The search text passed on is the tip's full content, prefix included.
                Router.Zypd.createSearchActivityStation()
                        .setSearchText(entity.getContent())
                        .start(HomeShopFragment.this);
            }
        });

    }

    private void loadShopTypeDataWithRemoteSource() {
        mShopApi.getShopType().subscribe(new DefaultSubscriber<ShopTypeEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                // Every call posts its own timeout, and none is removed when onNext runs; only the
                // completion event clears them.
                mH.postDelayed(_10_seconds_timeout_task, 10 * 1000);
            }

            @Override
            public void onNext(ShopTypeEntity shopTypeEntity) {
                super.onNext(shopTypeEntity);
                // The server's update timestamp is saved so that onHiddenChanged can compare it
                // with the current time in seconds.
                SPTools.getAppSP().put("shop_tab_update_time", shopTypeEntity.getUpdate_new_ts());
                arrayTabs = shopTypeEntity.getList();
                // Each successful response rebuilds all pages from the new list.
                initTabs();
            }
        });
    }

    /**
     * Runs only if the completion event has not cleared mH first, and swaps the loading layer for
     * the timeout layer.
     */
    private Runnable _10_seconds_timeout_task = new Runnable() {
        @Override
        public void run() {
            hideFullScreenLoading();
            showFullScreenLoadTimeout();
        }
    };

    private void initTabs() {
        try {
            // A fresh item list is built on every call, so no page survives from the previous
            // category list.
            final FragmentPagerItems items = new FragmentPagerItems(getContext());
          for (int i = 0; i < arrayTabs.size(); ++i) {
              ShopTypeEntity.ListBean tab = arrayTabs.get(i);
              items.add(FragmentPagerItem.of(tab.getClass_name(), ShopContentFragment.class, createFragmentArgs(
                      tab.getClass_id(), tab.getClass_name(), tab.getNew_tips()
              )));
          }

          // A new adapter replaces the old one on every rebuild; this override only passes through
          // to the superclass.
          mAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items) {
              @Override
              public Object instantiateItem(ViewGroup container, int position) {

                  Object fragment = super.instantiateItem(container, position);
                  return fragment;
              }
          };
          mViewPager.setAdapter(mAdapter);
          // Keeps up to four pages on each side of the current one alive, so nearby tabs are not
          // rebuilt when the user swipes.
          mViewPager.setOffscreenPageLimit(4);

          mSmartTabLayout.setViewPager(mViewPager);
          // Posted so that it runs after the pager has laid out the new adapter, calling the
          // shared listener for the first page.
          mViewPager.post(() -> onPageChangeListener.onPageSelected(0));
      } catch (IllegalStateException e) {
          LogUtil.e("FragmentAddError-> {}", e.getMessage());
      }


    }

    private Bundle createFragmentArgs(int category, String categoryName, String categoryTip) {
        // Each page's arguments carry the category id, name and tip under these keys.
        final Bundle bundle = new Bundle();
        bundle.putInt("extra_category_id", category);
        bundle.putString("extra_category_name", categoryName);
        bundle.putString("extra_category_tips", categoryTip);
        return bundle;
    }

    private void initTitleBar() {
        // Both listeners are attached before any tabs exist; the adapter is set later in initTabs.
        mSmartTabLayout.setOnTabClickListener(onTabClickListener);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private SmartTabLayout.OnTabClickListener onTabClickListener = new SmartTabLayout.OnTabClickListener() {
        @Override
        public void onTabClicked(int position) {
        }
    };


    @Override
    protected void onVisibleToUserChanged(boolean isVisibleToUser) {
        super.onVisibleToUserChanged(isVisibleToUser);

        LogUtil.d("onVisibleToUserChanged({})", isVisibleToUser);

        if (isVisibleToUser) {
            if (iv_loading != null) {
                if (iv_loading.getVisibility() == View.VISIBLE) {
                    // isPlaying guards the start and isRunning guards the stop, so the GIF is
                    // never restarted while already playing.
                    if (gifDrawable != null && !gifDrawable.isPlaying()) {
                        gifDrawable.start();
                    }
                } else {
                    if (gifDrawable != null && gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                }
            }
        } else {
            if (gifDrawable != null && gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        }
    }

    @Override
    public void onShopRequestLoadCompletedEvent() {
        hideFullScreenLoading();
        hideFullScreenLoadTimeout();
        mRetab.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mH.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarLightMode(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarHelper.setStatusBarLightMode(getActivity());

            // Both values are in seconds; with a stored value of 1000 and a current time of 1001,
            // the categories are fetched again, while a stored value still in the future skips the
            // fetch.
            long current = System.currentTimeMillis() / 1000;
            long compare = SPTools.getAppSP().getLong("shop_tab_update_time");
            if (current > compare) {
                            /*如果当前时间大于  本地存储的时间， 就表示需要去远程重新拉去一下了，检测下更新*/
                loadShopTypeDataWithRemoteSource();
            }
        }
    }

}
