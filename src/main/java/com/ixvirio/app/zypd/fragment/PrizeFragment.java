/*
 * Hosts a tabbed ViewPager with shop, wish-list and order pages and, for non-admin accounts, a
 * header showing the user's asset score. onViewCreated builds the tab descriptors, initData turns
 * them into pager items and records each tab's index, and the page listener and setTheme keep the
 * tab strip styled. The score is re-read when the fragment becomes visible, after an order
 * submission and on a pushed asset update. Those last two arrive through the EventBus registration
 * made in onViewCreated and removed in onDestroy.
 */
package com.ixvirio.app.zypd.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.ixvirio.app.R;
import com.ixvirio.app.common.utils.StatusBarUtil;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.zypd.entity.DisTabModel;
import com.ixvirio.app.zypd.event.push.PushAssetUpdateEvent;
import com.ixvirio.app.zypd.shop.common.Asset;
import com.ixvirio.app.zypd.shop.event.OrderSubmitSuccessEvent;
import com.ixvirio.app.zypd.shop.fragment.HomeShopFragment;
import com.ixvirio.app.zypd.shop.fragment.OrderFragment;
import com.ixvirio.app.zypd.shop.fragment.WishFragment;
import com.ixvirio.app.zypd.view.widget.BoldTogetherTextView;

import java.util.ArrayList;
import java.util.List;

public class PrizeFragment extends BaseFragment implements OrderSubmitSuccessEvent, PushAssetUpdateEvent {

  public final static String TAG = PrizeFragment.class.getName();

  public static final String TOGETHER_SHOP = "shop";
  public static final String TOGETHER_WISH = "wish";
  public static final String TOGETHER_ORDER = "shop";

  private View mRootView;

  private TopBarLayout topBar;

  private FragmentStatePagerItemAdapter mAdapter;
  private SmartTabLayout mSmartTabLayout;
  private ViewPager mViewPager;

  /**
   * Keyed pager entries in display order, rebuilt on each initData call.
   */
  private List<TabTogether> tabs = new ArrayList<>();

  /**
   * Tab selected when the pager is first shown.
   */
  private static final String defaultTabKey = TOGETHER_SHOP;
  private static final String TAB_KEY_SHOP      ="shop";
  private static final String TAB_KEY_WISH      ="wish";
  private static final String TAB_KEY_ORDER     ="order";
  private TextView tvAssetScore;
  private View viewStatusBar;
  private View rlScore;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    LogUtil.d("onAttach()");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    LogUtil.d("onDetach()");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.unregister(this);
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LogUtil.d("createView()");
    mRootView = inflater.inflate(R.layout.fragment_prize, container, false);
    return mRootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mSmartTabLayout = (SmartTabLayout) view.findViewById(R.id.stl_forum_tab);
    mSmartTabLayout.setBackgroundResource(R.drawable.tab_bar_bg_tran);
    viewStatusBar = view.findViewById(R.id.view_statusBar);
    StatusBarUtil.setTranslucentForImageView(getActivity(),0,viewStatusBar);
    StatusBarHelper.setStatusBarLightMode(getActivity());
    mViewPager = (ViewPager) view.findViewById(R.id.vp_forum);
    rlScore = view.findViewById(R.id.rl_score);
    tvAssetScore = view.findViewById(R.id.tv_asset_score);
    // Local list that shadows the tabs field; it only carries names and keys into initData.
    List<DisTabModel.Tabs> tabs = new ArrayList<>();
    tabs.add(new DisTabModel.Tabs("选奖品", "shop"));
    tabs.add(new DisTabModel.Tabs("心愿单", "wish"));
    // Admins get the all-orders label and no score header; other users see their own orders and
    // their score.
    if(AccountManager.isAdmin()) {
      tabs.add(new DisTabModel.Tabs("全部订单", "order"));
      rlScore.setVisibility(View.GONE);
    } else {
      tabs.add(new DisTabModel.Tabs("我的订单", "order"));
      rlScore.setVisibility(View.VISIBLE);
    }
    initData(tabs, defaultTabKey);
    initTitleBar();
    renderAssetScore();
    // Registered last, after the views that the event handlers touch exist.
    EventBus.register(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    StatusBarHelper.setStatusBarLightMode(getActivity());
  }

  @Override
  protected void onVisibleToUserChanged(boolean isVisibleToUser) {
    super.onVisibleToUserChanged(isVisibleToUser);
    if (isVisibleToUser) {
      renderAssetScore();
      // Score and tab styling are refreshed each time this page becomes visible to the user, not
      // only when it is created.
      setTheme(mViewPager.getCurrentItem(), "onVisibleToUserChanged");
    }
  }

  private void initTitleBar() {
    mSmartTabLayout.setOnTabClickListener(onTabClickListener);
    mViewPager.addOnPageChangeListener(onPageChangeListener);
  }

  private void initData(List<DisTabModel.Tabs> mTabs, String defaultTabKey) {
    tabs.clear();
    // Stays 0, the first tab, when no key matches the default.
    int defaultIndex = 0;
    for (int i = 0; i < mTabs.size(); i++) {
      LogUtil.d("PrizeFragment deal tab size:{} key:{}", mTabs.size(), mTabs.get(i).getKey());
      if (mTabs.get(i).getKey().equals(defaultTabKey)) {
        defaultIndex = i;
      }
      // Keys other than shop, wish and order get no page. Each recorded index goes into a static
      // field shared by every instance, so orderSubmitSuccess can switch to the order tab.
      switch (mTabs.get(i).getKey()) {
        case "shop":
          TAB_INDEX_SHOP = i;
          tabs.add(new TabTogether(TAB_KEY_SHOP, FragmentPagerItem.of(mTabs.get(i).getName(), HomeShopFragment.class)));
          break;
        case "wish":
          TAB_INDEX_WISH = i;
          tabs.add(new TabTogether(TAB_KEY_WISH, FragmentPagerItem.of(mTabs.get(i).getName(), WishFragment.class)));
          break;
        case "order":
          TAB_INDEX_ORDER = i;
          tabs.add(new TabTogether(TAB_KEY_ORDER, FragmentPagerItem.of(mTabs.get(i).getName(), OrderFragment.class)));
          break;
      }
    }
    FragmentPagerItems itemAdapter = new FragmentPagerItems(getContext());
    for (TabTogether item : tabs) {
      itemAdapter.add(item.fragmentPagerItem);
    }
    mAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), itemAdapter);
    mViewPager.setAdapter(mAdapter);
    // All pages are kept alive off screen: with three tabs the limit is 3, and the fallback of 2
    // applies only to an empty adapter.
    int offsetLimit = 2;
    if (mAdapter.getCount() > 0) {
      offsetLimit = mAdapter.getCount();
    }
    mViewPager.setOffscreenPageLimit(offsetLimit);
    // The strip must be bound before setTheme runs, because setTheme looks up the tab views
    // through getTabAt.
    mSmartTabLayout.setViewPager(mViewPager);
    mViewPager.setCurrentItem(defaultIndex);
    // Posted so that it runs after the pager has laid out; onPageSelected ignores its argument and
    // styles from the pager's current item.
    mViewPager.post(() -> onPageChangeListener.onPageSelected(TAB_INDEX_SHOP));
    setTheme(defaultIndex, "defaultTab");
  }

  /**
   * Both arguments are unused: each call sets a black indicator and a light status bar, and clears
   * video mode on every tab label. Each tab view must contain a BoldTogetherTextView with id
   * tab_textView, or the lookup and cast fail.
   */
  private void setTheme(int position, String sample) {
      mSmartTabLayout.setSelectedIndicatorColors(Color.BLACK);
      StatusBarHelper.setStatusBarLightMode(getActivity());
      for (int i=0;i<tabs.size();i++) {
        ((BoldTogetherTextView) mSmartTabLayout.getTabAt(i).findViewById(R.id.tab_textView)).setVideoMode(false);
      }
  }

  /**
   * Pairs a tab key with the pager item that creates its fragment.
   */
  public class TabTogether {
    public TabTogether(String id, FragmentPagerItem item) {
      this.id = id;
      this.fragmentPagerItem = item;
    }

    public String id = "";
    public com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem fragmentPagerItem;
  }

  private SmartTabLayout.OnTabClickListener onTabClickListener = new SmartTabLayout.OnTabClickListener() {
    @Override
    public void onTabClicked(int position) {
    }
  };

  private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      setTheme(mViewPager.getCurrentItem(), "position");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so the transparent background is restored
      // whenever the user starts a swipe.
      if (state == 1) {
        mSmartTabLayout.setBackgroundResource(R.drawable.tab_bar_bg_tran);
      }
    }
  };

  private void renderAssetScore() {
    // Admins have no score header, so nothing is read or fetched.
    if(AccountManager.isAdmin()) return;
    // The locally held score is shown at once and replaced when the remote fetch succeeds; the
    // callback reads the stored value rather than its score argument.
    tvAssetScore.setText(String.valueOf(Asset.getUserAssetScore()));
    Asset.fetchUserAssetRemote(new Asset.AssetGetCallback() {
      @Override
      public void fetchSuccess(long score) {
        tvAssetScore.setText(String.valueOf(Asset.getUserAssetScore()));
      }
    });
  }

  private static int TAB_INDEX_SHOP;
  private static int TAB_INDEX_WISH;
  private static int TAB_INDEX_ORDER;

  @Override
  public void orderSubmitSuccess() {
    renderAssetScore();
    // The score is refreshed first; the pager then moves to the order tab unless the pager has not
    // been created yet or that tab is already current.
    if(mViewPager == null || mViewPager.getCurrentItem() == TAB_INDEX_ORDER) return;
    mViewPager.setCurrentItem(TAB_INDEX_ORDER);
  }

  @Override
  public void onUserAssetUpdate() {
    renderAssetScore();
  }
}
