/*
 * Runs the home screen: a five-tab bottom bar whose click handler checks the tapped tab's box,
 * highlights its label, and swaps the matching fragment into the container by hiding the previous
 * one and adding or showing the new one. Fragments are created lazily by getFragment and cached in
 * a sparse array keyed by their position in tabFragmentNames. The lists cbViews, tvViews and
 * clViews are filled in that same order, so one tab index means the same tab across all four. The
 * activity implements several event interfaces to update tab badges, switch to the task tab after
 * publishing, toggle the chat tab and start the publish-task flow, which ends in either a publish
 * popup or an add-baby prompt. It also handles notification permission, the Me red dot and a
 * double-press back that sends the task to the background.
 */
package com.ixvirio.app.zypd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.event.OpenVIPEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.zypd.HomeStation;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.PermissionAlerterUtils;
import com.dorrotro.common.widget.CustomCheckBox;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.RefreshDataView;
import com.ixvirio.app.common.view.activity.LoveBaseActivity;
import com.ixvirio.app.utils.SoftKeyBoardListener;
import com.ixvirio.app.utils.extras.Preconditions;
import com.ixvirio.app.zypd.ZypdCommon;
import com.ixvirio.app.zypd.constant.InnerNotice;
import com.ixvirio.app.zypd.constant.MeConstant;
import com.ixvirio.app.zypd.dialog.PublishTaskDialog;
import com.ixvirio.app.zypd.event.AIChatEvent;
import com.ixvirio.app.zypd.event.NoticeUnReadCntUpdateEvent;
import com.ixvirio.app.zypd.event.PublishSucEvent;
import com.ixvirio.app.zypd.event.RedCountEvent;
import com.ixvirio.app.zypd.event.push.PublishTaskEvent;
import com.ixvirio.app.zypd.event.push.PushNoticeAddEvent;
import com.ixvirio.app.zypd.fragment.AIChatFragment;
import com.ixvirio.app.zypd.fragment.MeFragment;
import com.ixvirio.app.zypd.fragment.NotifyFragment;
import com.ixvirio.app.zypd.fragment.PrizeFragment;
import com.ixvirio.app.zypd.fragment.TaskFragment;
import com.ixvirio.app.zypd.presenter.MixerPresenter;
import com.ixvirio.app.zypd.presenter.UserPresenter;
import com.ixvirio.app.zypd.repository.entity.GetLogicSettingConfigEntity;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;
import com.ixvirio.app.zypd.shop.common.Address;
import com.ixvirio.app.zypd.shop.common.Asset;
import com.ixvirio.app.zypd.util.ProfileHelper;
import com.ixvirio.app.zypd.view.MixerView;
import com.ixvirio.app.zypd.view.UserCountView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 首页
 */
public class HomeActivity extends LoveBaseActivity implements PublishSucEvent, MixerView, NoticeUnReadCntUpdateEvent,
        UserCountView, PushNoticeAddEvent, PublishTaskEvent, RedCountEvent, AIChatEvent, OpenVIPEvent {
    //底部布局
    private View flBottom;

    //任务
    private CustomCheckBox cbTask;
    private TextView tvTask;
    private View redDotTask;
    private TextView tvRedCountTask;
    /**
     * Container shown or hidden by updateTaskRedCount; tvRedCountTask inside it carries the
     * number.
     */
    private View flRedDotTask;
    private View clTask;

    //奖品
    private CustomCheckBox cbPrize;
    private TextView tvPrize;
    private View redDotPrize;
    private TextView tvRedCountPrize;
    private View rlRedDotPrize;
    private View clPrize;

    //AI聊天
    private CustomCheckBox cbChat;
    private TextView tvChat;
    private View clChat;

    //我的
    private CustomCheckBox cbMe;
    private TextView tvMe;
    private View redDotMe;
    private View clMe;

    //通知
    private CustomCheckBox cbNotify;
    private TextView tvNotify;
    private TextView tvNotifyCount;
    private View redDotNotify;
    private View clNotify;
    //根布局
    private View rootLayout;


    //底部tabLayout
    private List<CheckBox> cbViews = new ArrayList<>();
    /**
     * Filled in initView in the same order as cbViews and as tabFragmentNames, so clViews.get(i)
     * is the tab for fragment index i.
     */
    private List<TextView> tvViews = new ArrayList<>();
    private List<View> clViews = new ArrayList<>();

    //fragment容器
    private View fyHomeContainer;

    //当前显示的fragment
    private int mCurrentTabIndex = -1;

    /**
     * Created on first use in getFragment; keys are indexes into tabFragmentNames, not view ids.
     */
    private SparseArrayCompat<Fragment> mFragmentArray;

    private MixerPresenter mixerPresenter;
    private UserPresenter userPresenter;

    /**
     * Order fixed by configTabs: 0 task, 1 prize, 2 chat, 3 notify, 4 me; onClick's showFragment
     * arguments and resolveToIntent's index lookups rely on this order.
     */
    public List<String> tabFragmentNames = new ArrayList<>();
    private boolean isUploadGpsSuccess = false;

    /**
     * Elapsed-realtime of the last back press that showed the exit toast; starting at 0 means the
     * first press normally shows the toast.
     */
    private long lastBackPressedTime = 0;

    /**
     * Read once when the activity object is built; false shows the chat tab. showAiChatTab later
     * changes the tab's visibility but does not update this field.
     */
    boolean isCloseAIChat = SPTools.getAppSP().getBoolean("is_close_ai_chat", false);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0,0 turns off the entry transition animation.
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);

        // A non-null bundle means the activity is being recreated; a logged-out user is sent to
        // the account screen and the activity finishes and returns before any layout or listener
        // setup.
        if (savedInstanceState != null) {
            LogUtil.d("devlog 首页被系统干掉，重建");
            boolean isKillByOs = savedInstanceState.getBoolean("isKillByOs", false);
            if (isKillByOs) {
                MobclickAgent.onEvent(this, "HomeKilledByOs");
            }
            if (!AccountManager.isLogin()) {
                Router.Account.createAccountStation().setFrom(HomeActivity.class.getName()).setAnimal(7,7).start(this);
                this.finish();
                return;
            } else {
                // The fragment manager restores old tab fragments on recreation, but
                // mFragmentArray starts empty and getFragment would build new instances, so the
                // restored ones are removed to keep them from stacking in the container.
                try {
                    List<Fragment> list = getSupportFragmentManager().getFragments();
                    if (list != null && !list.isEmpty()) {
                        LogUtil.d("devlog savedInstanceState list {}", list.size());
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        for (Fragment fragment : list) {
                            if (fragment != null && fragment.isAdded()) {
                                transaction.remove(fragment);
                            }
                        }
                        transaction.commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        // Layout must be set before initView looks up views; EventBus registration comes before
        // initView and initData so events raised by the first tab click and by the remote fetches
        // can reach this activity.
        setContentView(R.layout.activity_zypd_main);
        StatusBarHelper.setStatusBarLightMode(this);
        EventBus.register(this);
        //初始化
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //记录当前intent
        setIntent(intent);
        //解析tab信息
        resolveToIntent(intent);
        LogUtil.d("onNewIntent");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to report a system-kill analytics event when the page is rebuilt.
        outState.putBoolean("isKillByOs", true);
        outState.putInt("cur_index", mCurrentTabIndex);
    }

    @Override
    protected void onWindowFirstShow() {
        // Runs when the window is first shown; the upgrade check and push-token upload are posted
        // to the main thread through EventBus, then any shown notifications are cleared.
        super.onWindowFirstShow();
        //检查升级
        EventBus.postMain(ApplicationEvent.class).onVersionUpgradeCheck(this);
        //上传PushToken
        EventBus.postMain(ApplicationEvent.class).setPushToken();
        NotificationTools.cannelAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer calls back into a destroyed
        // activity.
        EventBus.unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Cancels the exit animation to match the zero entry animation in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the Me tab red dot on every resume, since the badge state can change while
        // another screen is on top.
        minServiceRedHitRefresh();
        NotificationTools.cannelAll();
    }

    private void initView() {
        this.fyHomeContainer = findViewById(R.id.fy_home_container);
        flBottom = findViewById(R.id.fl_bottom);

        cbTask = (CustomCheckBox) findViewById(R.id.cb_task);
        tvTask = (TextView) findViewById(R.id.tv_task);
        redDotTask = findViewById(R.id.redDot_task);
        tvRedCountTask = (TextView) findViewById(R.id.tv_red_count_task);
        flRedDotTask = findViewById(R.id.fl_red_dot_task);
        clTask = findViewById(R.id.cl_task);
        // Each tab's outer layout routes its click to onClick below; the checkbox and label inside
        // it are only updated by dealClickUI.
        clTask.setOnClickListener(this);

        cbPrize = (CustomCheckBox) findViewById(R.id.cb_prize);
        tvPrize = (TextView) findViewById(R.id.tv_prize);
        redDotPrize = findViewById(R.id.redDot_prize);
        tvRedCountPrize = (TextView) findViewById(R.id.tv_red_count_prize);
        rlRedDotPrize = findViewById(R.id.rl_red_dot_prize);
        clPrize = findViewById(R.id.cl_prize);
        clPrize.setOnClickListener(this);

        this.clChat = findViewById(R.id.cl_chat);
        clChat.setOnClickListener(this);
        this.cbChat = (CustomCheckBox) findViewById(R.id.cb_chat);
        this.tvChat = (TextView) findViewById(R.id.tv_chat);
        // Hides the chat tab entirely when the stored close flag is set; its slot stays in the
        // index lists, so indexes of later tabs do not shift.
        clChat.setVisibility(isCloseAIChat ? View.GONE : View.VISIBLE);

        cbMe = (CustomCheckBox) findViewById(R.id.cb_me);
        tvMe = (TextView) findViewById(R.id.tv_me);
        redDotMe = findViewById(R.id.redDot_me);
        clMe = findViewById(R.id.cl_me);
        clMe.setOnClickListener(this);

        cbNotify = (CustomCheckBox) findViewById(R.id.cb_notify);
        tvNotify = (TextView) findViewById(R.id.tv_notify);
        tvNotifyCount = (TextView) findViewById(R.id.tv_notify_count);
        redDotNotify = findViewById(R.id.redDot_notify);
        clNotify = findViewById(R.id.cl_notify);
        clNotify.setOnClickListener(this);

        //根布局
        rootLayout = findViewById(R.id.root_layout);

        //底部导航布局
        cbViews.add(cbTask);
        // Order here must match configTabs; dealClickUI scans these lists by view id, while
        // onClick hardcodes the indexes 0 to 4.
        cbViews.add(cbPrize);
        cbViews.add(cbChat);
        cbViews.add(cbNotify);
        cbViews.add(cbMe);

        tvViews.add(tvTask);
        tvViews.add(tvPrize);
        tvViews.add(tvChat);
        tvViews.add(tvNotify);
        tvViews.add(tvMe);

        clViews.add(clTask);
        clViews.add(clPrize);
        clViews.add(clChat);
        clViews.add(clNotify);
        clViews.add(clMe);

        // Must run before the performClick below, because showFragment reads tabFragmentNames.
        configTabs();

        // Selects the task tab on start: cbTask is still unchecked, so onClick runs dealClickUI
        // and showFragment(0), moving mCurrentTabIndex from -1 to 0 and storing 0 as the last
        // visited tab.
        clTask.performClick();//主动触发点击事件
        // With permission, the notification channels are created now; without it, the prompt is
        // shown only if no earlier denial was recorded, since the denial callbacks below set that
        // record.
        if (checkPermissionNotification()) {
            NotificationTools.createAllNotificationChannel();
        } else {
            boolean isRequested = SPTools.getAppSP().getBoolean("all_notification_permission_request_record");
            if (!isRequested) {
                PermissionAlerterUtils.showAlert(4, "");
                requestPermissionNotification();//申请权限
            }
        }
        new SoftKeyBoardListener(this).setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LogUtil.e("键盘显示:{}", height);
                // mCurrentTabIndex is at least 0 here because the task tab was selected above
                // before the listener was attached.
                String curTagName = tabFragmentNames.get(mCurrentTabIndex);
                if (AIChatFragment.TAG.equals(curTagName)) {
                    AIChatFragment fragment = (AIChatFragment) getFragment(curTagName);
                    if (fragment != null) {
                        fragment.showKeyboard(height);
                    }
                }
            }

            @Override
            public void keyBoardHide(int height) {
                LogUtil.e("键盘隐藏");
                // On keyboard hide the chat fragment is asked onBack first, and only a true result
                // collapses its panel and keyboard.
                String curTagName = tabFragmentNames.get(mCurrentTabIndex);
                if (AIChatFragment.TAG.equals(curTagName)) {
                    AIChatFragment fragment = (AIChatFragment) getFragment(curTagName);
                    if (fragment != null) {
                        if (fragment.onBack()) {
                            fragment.hidePanelAndKeyboard();
                        }
                    }
                }
            }
        });
    }

    private void configTabs() {
        // Cleared first so a repeated call rebuilds the list instead of appending a second set of
        // five names.
        this.tabFragmentNames.clear();
        this.tabFragmentNames.add(TaskFragment.TAG);
        this.tabFragmentNames.add(PrizeFragment.TAG);
        this.tabFragmentNames.add(AIChatFragment.TAG);
        this.tabFragmentNames.add(NotifyFragment.TAG);
        this.tabFragmentNames.add(MeFragment.TAG);


    }


    private void initData() {
        // The presenter needs its view before getLogicSettingConfig so the result can be delivered
        // to getLogicSettingConfigShow.
        this.mixerPresenter = new MixerPresenter();
        this.mixerPresenter.setView(this);
        this.mixerPresenter.getLogicSettingConfig();
        userPresenter = new UserPresenter(this);
        // Profile, address, asset and unread-notice counts are fetched remotely at start-up; the
        // unread count is shown by noticeUnreadCntUpdate from InnerNotice.noticeCnt.
        ProfileHelper.fetchRemoteUserProfile();
        Address.fetchAddressRemote(null);
        Asset.fetchUserAssetRemote(null);
        InnerNotice.fetchNoticeUnreadCntRemote();
    }

    /**
     * 服务红点刷新
     */
    private void minServiceRedHitRefresh() {
        // The MeConstant checks run first so showMineBadge, read by renderMarkCountByMine, sees
        // the refreshed state.
        MeConstant.checkMoreIsRedHit();
        MeConstant.checkMineServiceIsRedHit();
        MeConstant.refreshMoreServiceRedPointer();
        renderMarkCountByMine();
    }

    public void renderMarkCountByMine() {
        // Shows the Me tab dot only when MeConstant reports a badge; otherwise it is removed from
        // layout with GONE.
        if (MeConstant.showMineBadge()) {
            redDotMe.setVisibility(View.VISIBLE);
        } else {
            redDotMe.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // Each branch returns early when its box is already checked, so tapping the open tab does
        // nothing; otherwise it updates the bar, shows the fragment at the fixed index, stores
        // that index as the last visit and logs an analytics event.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.cl_task) {
            LogUtil.d("performClick:cl_ixvirio");
            if (cbTask.isChecked()) {
                return;
            }
            //处理UI
            dealClickUI(cbTask, tvTask);

            showFragment(0);
            SPTools.getUserSP().put("key_home_last_visit", 0);
            MobclickAgent.onEvent(Utils.getApp(), "com.zhangyupaidui.task");
        } else if (id == R.id.cl_prize) {
            LogUtil.d("performClick:cl_square");
            if (cbPrize.isChecked()) {
                return;
            }
            LogUtil.d("performClick:cl_square2");

            //处理UI
            dealClickUI( cbPrize, tvPrize);

            showFragment(1);
            SPTools.getUserSP().put("key_home_last_visit", 1);
            MobclickAgent.onEvent(Utils.getApp(), "com.zhangyupaidui.prize");
        } else if (id == R.id.cl_chat) {
            LogUtil.d("performClick:cl_square");

            // The admin check comes before the checked check, so a non-admin always gets the toast
            // and the chat tab is never opened for them.
            if (!AccountManager.isAdmin()) {
                TipsToastTools.showToast("仅限家庭管理员使用");
                return ;
            }
            if (cbChat.isChecked()) {
                return;
            }
            LogUtil.d("performClick:cl_square2");

            //处理UI
            dealClickUI( cbChat, tvChat);

            showFragment(2);
            SPTools.getUserSP().put("key_home_last_visit", 2);
            MobclickAgent.onEvent(Utils.getApp(), "com.zhangyupaidui.chat");
        } else if (id == R.id.cl_notify) {
            LogUtil.d("performClick:cl_msg");
            if (cbNotify.isChecked()) {
                return;
            }
            //处理UI
            dealClickUI( cbNotify, tvNotify);
            showFragment(3);
            SPTools.getUserSP().put("key_home_last_visit", 3);
            MobclickAgent.onEvent(Utils.getApp(), "com.zhangyupaidui.notify");
        } else if (id == R.id.cl_me) {
            LogUtil.d("performClick:cl_me");
            if (cbMe.isChecked()) {
                return;
            }
            //处理UI
            dealClickUI( cbMe, tvMe);
            showFragment(4);
            SPTools.getUserSP().put("key_home_last_visit", 4);
            MobclickAgent.onEvent(Utils.getApp(), "com.zhangyupaidui.me");
        }
    }

    private void showPublishTaskDialog(List<UserListEntity.UserEntity> users) {
        // Built on the current foreground activity rather than this one, so the popup attaches to
        // whichever screen is on top when the user list arrives.
        XPopup.Builder builder = new XPopup.Builder(AppUtils.currentActivity());
        BasePopupView popupView = builder
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasStatusBarShadow(false)
                .moveUpToKeyboard(false)
                .asCustom(new PublishTaskDialog(AppUtils.currentActivity(), users, 0, -1L, "", "", ""));
        popupView.show();
    }

    private void showAddBabyDialogTips() {
        // Shown when no users exist to assign a task to; confirming dismisses the dialog and opens
        // the add-baby screen.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(this.getString(R.string.task_publish_add_baby_tips));
        dialog.hasCancelButton();
        dialog.setCancelText(this.getString(R.string.cancel));
        dialog.setConfirmText(this.getString(R.string.task_publish_add_go));
        dialog.setEnsureBold(false);
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                Router.Zypd.createAddBabyActivityStation().start(HomeActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * 处理点击UI
     *
     */
    private void dealClickUI( CheckBox cb, TextView tv) {
        // Matches by view id, so exactly one box ends up checked; tapping prize checks cbPrize and
        // unchecks the other four.
        for (int i = 0; i < cbViews.size(); i++) {
            LogUtil.d("dealClickUI cbViews --{} cb.getId:{} {}", i, cb.getId(), cbViews.get(i).getId());

            cbViews.get(i).setChecked(cb.getId() == cbViews.get(i).getId());
        }
        for (int i = 0; i < tvViews.size(); i++) {
            LogUtil.d("dealClickUI tvViews --{} tv.getId:{} {}", i, tv.getId(), tvViews.get(i).getId());

            // Label selection mirrors the checkbox state so the tapped tab's text uses its
            // selected style.
            tvViews.get(i).setSelected(tv.getId() == tvViews.get(i).getId());
        }
    }

    /**
     * 展示列表和Fragment
     */
    private void showFragment(int tabIndex) {
        // Same index refreshes the current page with onRefreshAction(true), re-attaching it with
        // replace if it was detached. A new index hides the old fragment and adds or shows the new
        // one in one transaction; moving from 0 to 3 hides TaskFragment and adds a new
        // NotifyFragment on its first visit.
        LogUtil.d("showFragment CurrentTabIndex = {} index = {}", mCurrentTabIndex, tabIndex);
        if (mCurrentTabIndex == tabIndex) {//下标相同，刷新当前页
            Fragment fragment = this.getFragment(this.tabFragmentNames.get(mCurrentTabIndex));
            if (fragment != null) {
                if (!fragment.isAdded()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fy_home_container, fragment);
                    ft.commitAllowingStateLoss();
                }
                if (fragment instanceof RefreshDataView) {
                    ((RefreshDataView) fragment).onRefreshAction(true);
                }
            }
        } else {// 下标不同，表示是切换tab页
            // One transaction carries both the hide and the add/show so the two tabs never appear
            // together.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment oldFragment = null;
            if (mCurrentTabIndex != -1) {
                String name = tabFragmentNames.get(mCurrentTabIndex);
                oldFragment = getFragment(name);
                LogUtil.d("点击 隐藏{} {}", oldFragment.isVisible(), oldFragment);
                if (oldFragment != null) {
                    ft.hide(oldFragment);
                }
            }

            Fragment curFragment = getFragment(this.tabFragmentNames.get(tabIndex));
            LogUtil.d("点击 显示{}", curFragment);
            if (curFragment != null) {
                if (!curFragment.isAdded()) {
                    ft.add(R.id.fy_home_container, curFragment);
                } else {
                    // Only a fragment that was already added is told to refresh, with false
                    // marking a tab switch; a newly added one loads through its own lifecycle.
                    if (curFragment instanceof RefreshDataView) {
                        ((RefreshDataView) curFragment).onRefreshAction(false);
                    }
                }
                ft.show(curFragment);

                ft.commitAllowingStateLoss();
            } else {
                if (oldFragment != null && oldFragment.isAdded()) {
                    ft.commitAllowingStateLoss();
                }
            }
            // Updated even when no fragment was found, so the next call treats this index as the
            // current tab.
            mCurrentTabIndex = tabIndex;
        }
    }

    /**
     * 获取Fragment
     *
     * @param fragmentCName fragment名称
     * @return Fragment
     */
    private Fragment getFragment(String fragmentCName) {
        // Rejects an empty name. A name not in tabFragmentNames gives index -1 and matches no
        // branch, so null is returned.
        Preconditions.checkStringNotEmpty(fragmentCName);
        Fragment fragment = null;
        int index = this.tabFragmentNames.indexOf(fragmentCName);
        LogUtil.d("点击 getFragment index = {}", index);
        if (this.mFragmentArray == null) {
            this.mFragmentArray = new SparseArrayCompat<>();
        }
        fragment = this.mFragmentArray.get(index);
        // A miss creates the fragment for that tag and caches it, so each tab keeps one instance
        // for the life of this activity.
        if (fragment == null) {
            if (TaskFragment.TAG.equals(fragmentCName)) {
                fragment = new TaskFragment();
                this.mFragmentArray.delete(index);
                this.mFragmentArray.put(index, fragment);
            } else if (PrizeFragment.TAG.equals(fragmentCName)) {
                fragment = new PrizeFragment();
                this.mFragmentArray.put(index, fragment);
            } else if (MeFragment.TAG.equals(fragmentCName)) {
                fragment = new MeFragment();
                this.mFragmentArray.put(index, fragment);
            } else if (NotifyFragment.TAG.equals(fragmentCName)) {
                fragment = new NotifyFragment();
                this.mFragmentArray.put(index, fragment);
            } else if (AIChatFragment.TAG.equals(fragmentCName)) {
                fragment = new AIChatFragment();
                this.mFragmentArray.put(index, fragment);
            }
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The chat tab gets the first chance: if its onBack returns true, only its panel and
        // keyboard close.
        String curTagName = tabFragmentNames.get(mCurrentTabIndex);
        if (AIChatFragment.TAG.equals(curTagName)) {
            AIChatFragment fragment = (AIChatFragment) getFragment(curTagName);
            if (fragment != null) {
                if (fragment.onBack()) {
                    fragment.hidePanelAndKeyboard();
                    return;
                }
            }
        }
        long cur = SystemClock.elapsedRealtime();
        LogUtil.d("{} {}", cur - lastBackPressedTime, AppUtils.activityCount());
        // Two presses within 2000 ms move the task to the background without finishing; presses at
        // 10000 and 11500 ms exit, while 10000 then 12600 shows the toast again and resets the
        // time.
        if (cur - lastBackPressedTime > 2000) {
            lastBackPressedTime = cur;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            moveTaskToBack(false);
        }
    }

    /**
     * 解析路由信息，用来跳转页面
     * @param intent
     */
    private void resolveToIntent(Intent intent) {
        // Tab names map through tabFragmentNames to the matching clViews entry and are clicked, so
        // onClick's admin check and already-open early return still apply.
        LogUtil.d("resolveToIntent intent:{}", intent == null);
        if (intent != null) {
            HomeStation homeStation = Router.Zypd.getHomeStation(intent);
            String tab = homeStation.getTab();
            LogUtil.d("resolveToIntent tabName:{}", tab);

            if (!StringUtils.isEmpty(tab)) {
                if (tab.equals("me")) {
                    clViews.get(tabFragmentNames.indexOf(MeFragment.TAG)).performClick();//我的
                } else if (tab.equals("task")) {
                    clViews.get(tabFragmentNames.indexOf(TaskFragment.TAG)).performClick();
                } else if (tab.equals("prize")) {
                    clViews.get(tabFragmentNames.indexOf(PrizeFragment.TAG)).performClick();
                }  else if (tab.equals("notify")) {
                    clViews.get(tabFragmentNames.indexOf(NotifyFragment.TAG)).performClick();//消息
                } else if (tab.equals("chat")) {
                    clViews.get(tabFragmentNames.indexOf(AIChatFragment.TAG)).performClick();//问问萌主
                } else {
                    // An unknown tab name falls back to index 1, the prize tab.
                    clViews.get(1).performClick();
                }
            } else {
                int index = homeStation.getTabIndex();
                LogUtil.d("resolveToIntent index:{}", index);
                // With no tab name, the station's index is used; -1 means none and falls back to
                // the prize tab.
                clViews.get(index != -1 ? index : 1).performClick();
            }
        } else {
            // With no intent, the last tab stored by onClick is reopened, defaulting to the prize
            // tab.
            int index = SPTools.getUserSP().getInt("key_home_last_visit", 1);
            LogUtil.d("resolveToIntent index:{}", index);
            clViews.get(index).performClick();
        }
    }

    //-------------------------------------------发布任务成功后 切换tab页----------------------------
    @Override
    public void publishSuc(boolean needScore) {
        // Switches to the task tab after a publish; if that tab is already open, onClick returns
        // without refreshing it.
        clTask.performClick();
    }

    @Override
    public void getLogicSettingConfigShow(GetLogicSettingConfigEntity getLogicSettingConfigEntity) {
        // Called with the settings result; the payload is not read, it only triggers a red-dot
        // refresh.
        minServiceRedHitRefresh();
    }

    @Override
    public void noticeUnreadCntUpdate() {
        // The dot is hidden for a count of zero or less, but the text is set on every call.
        redDotNotify.setVisibility(InnerNotice.noticeCnt <= 0 ? View.GONE : View.VISIBLE);
        tvNotifyCount.setText(String.valueOf(InnerNotice.noticeCnt));
    }

    @Override
    public void showLoading() {
        LoadingDialogUtils.showDialog(this.getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void addUserTips(UserListEntity userListEntity) {
        // A null or empty user list shows the add-baby prompt instead of the publish popup.
        if (userListEntity == null || userListEntity.getList() == null || userListEntity.getList().isEmpty()) {
            showAddBabyDialogTips();
        } else {
            showPublishTaskDialog(userListEntity.getList());
        }
    }

    @Override
    public void onPermissionAllowWithNotification() {
        super.onPermissionAllowWithNotification();
        // Channels are created as soon as the user grants notification permission.
        NotificationTools.createAllNotificationChannel();
    }

    @Override
    public void onPermissionDeniedAndNeverAskWithNotification() {
        super.onPermissionDeniedAndNeverAskWithNotification();
        // Recording the request stops initView from prompting again on later launches.
        SPTools.getAppSP().put("all_notification_permission_request_record", true);
    }

    @Override
    public void onPermissionDeniedWithNotification() {
        super.onPermissionDeniedWithNotification();
        // A plain denial is recorded the same way, so the prompt is not repeated either.
        SPTools.getAppSP().put("all_notification_permission_request_record", true);
    }

    @Override
    public void onNoticeAdd() {
        // A pushed notice only triggers a re-fetch; the badge updates when noticeUnreadCntUpdate
        // runs.
        InnerNotice.fetchNoticeUnreadCntRemote();
    }

    @Override
    public void publishTask() {
        // Repeated taps in quick succession are dropped before any role check or request.
        if (ZypdCommon.isFastClick()) {
            return;
        }
        // 1 为管理员角色
        if (AccountManager.getAccount().getRole() != 1) {
            TipsToastTools.showToast("仅限管理员操作");
            return;
        }
        // The user list decides the next step in addUserTips: publish popup when users exist,
        // add-baby prompt when none.
        userPresenter.getUserList();
    }

    @Override
    public void updateTaskRedCount(int cnt) {
        // The task badge container is hidden for zero or negative counts; the text is still set.
        flRedDotTask.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
        tvRedCountTask.setText(String.valueOf(cnt));
    }

    @Override
    public void showAiChatTab(boolean isClose) {
        // Only the visibility changes; the chat slot stays in the index lists.
        clChat.setVisibility(isClose ? View.GONE : View.VISIBLE);
    }

    @Override
    public void openVIPSuc() {
        // Re-fetches the profile after VIP is opened so profile data reflects the new status.
        ProfileHelper.fetchRemoteUserProfile();
    }
}
