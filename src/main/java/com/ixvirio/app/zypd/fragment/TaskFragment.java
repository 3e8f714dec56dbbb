/*
 * Shows the task screen's header (the user's name, a description and four tab labels) and hosts
 * one child fragment per tab in R.id.fragment_container. setTabSelected restyles the labels and
 * calls showFragment, which hides the previous child and adds or shows the target from a cache
 * that getFragment fills lazily by tab index. A TaskPresenter fetches counts, and showTaskCount
 * writes them into the tab labels; the same method also receives counts that child lists post
 * through RefreshTaskCount. EventBus events can also switch tabs, react to a published task or
 * refresh the user name. The fragment registers on the bus in onViewCreated and unregisters in
 * onDestroy.
 */
package com.ixvirio.app.zypd.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.event.account.AccountUpdateEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.RefreshDataView;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.zypd.activity.HomeActivity;
import com.ixvirio.app.zypd.dialog.PublishSucDialog;
import com.ixvirio.app.zypd.event.PublishSucEvent;
import com.ixvirio.app.zypd.event.RedCountEvent;
import com.ixvirio.app.zypd.event.RefreshTaskCount;
import com.ixvirio.app.zypd.event.TaskTabClickEvent;
import com.ixvirio.app.zypd.presenter.TaskPresenter;
import com.ixvirio.app.zypd.repository.entity.TaskCountEntity;
import com.ixvirio.app.zypd.view.TaskCountView;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseFragment implements PublishSucEvent , TaskCountView, RefreshTaskCount, TaskTabClickEvent, AccountUpdateEvent {


    public final static String TAG = "com.ixvirio.app.zypd.fragment.TaskFragment";
    private TextView tvUser;
    private ImageView ivTaskSearch;
    private TextView tvAll;
    private TextView tvWait;
    private TextView tvFinish;
    private TextView tvDesc;
    private List<TextView> tabList = new ArrayList<>();
    private View mRootView;
    /**
     * Index of the label currently styled as selected. It starts at 0, so the first
     * setTabSelected(0) clears tab 0's style and then sets it again.
     */
    private int lastIndex = 0;
    private ImageView ivPublishTask;
    private int taskFinishNum = 0;
    private TaskPresenter taskPresenter;
    /**
     * Child fragments keyed by tab index 0 to 3, created on first access in getFragment.
     */
    private SparseArrayCompat<Fragment> mFragmentArray;
    /**
     * Index of the child actually shown; -1 means nothing is shown yet. It is tracked apart from
     * lastIndex, which only drives label styling.
     */
    private int mCurrentTabIndex = -1;
    private TextView tvAI;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtil.d("lifecycle onAttach()");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("lifecycle onDetach()");

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("lifecycle createView()");
        mRootView = inflater.inflate(R.layout.fragment_task, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), view.findViewById(R.id.status_bar));
        // The presenter is created after initView because its count callback writes into tvAll,
        // tvWait and tvFinish, which must already be bound.
        EventBus.register(this);
        initView();
        taskPresenter = new TaskPresenter(this);
        taskPresenter.getTaskCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarLightMode(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("lifecycle onDestroy");
        EventBus.unregister(this);
    }

    private void initView() {
        tvUser = mRootView.findViewById(R.id.tv_user);
        tvDesc = mRootView.findViewById(R.id.tv_desc);
        ivTaskSearch = mRootView.findViewById(R.id.iv_task_search);
        tvAll = mRootView.findViewById(R.id.tv_all);
        tvWait = mRootView.findViewById(R.id.tv_wait);
        tvFinish = mRootView.findViewById(R.id.tv_finish);
        tvAI = mRootView.findViewById(R.id.tv_AI);

        ivPublishTask = mRootView.findViewById(R.id.iv_publish_task);
        // The AI tab shows only for admins, but it stays at index 3 of tabList, so tabClick(3) can
        // still select it.
        tvAI.setVisibility(AccountManager.isAdmin()?View.VISIBLE:View.GONE);
        dealDesc();

        // tabList lives as long as the fragment instance. Clearing it when the view is rebuilt
        // keeps indices 0 to 3 pointing at the new views rather than stale ones.
        tabList.clear();
        tabList.add(tvAll);
        tabList.add(tvWait);
        tabList.add(tvFinish);
        tabList.add(tvAI);
        // Selecting tab 0 here also shows its child fragment at once.
        setTabSelected(0);

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(0);
            }
        });

        tvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(1);
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(2);
            }
        });

        tvAI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(3);
            }
        });

        ivPublishTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)(getActivity())).publishTask();
            }
        });

        ivTaskSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //任务搜索
                Router.Zypd.createTaskSearchStation().start(getActivity());
            }
        });

    }

    /**
     * 展示Fragment
     * @param index
     */
    private void showFragment(int index) {
        LogUtil.d("showFragment CurrentTabIndex = {} index = {}", mCurrentTabIndex,index);
        // Switching to a different tab, e.g. from 0 to 2: child 0 is hidden, and child 2 is
        // created with logic 2, added and shown. Switching back to 0 finds it already added, so it
        // only gets onRefreshAction(false) before being shown.
        if (mCurrentTabIndex != index) {
            // 开始事务
            FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
            Fragment mCurrentFragment = null;
            // 当前是其他tab
            if (-1 != mCurrentTabIndex) {
                // 隐藏当前正在显示的Fragment
                mCurrentFragment = getFragment(mCurrentTabIndex);
                LogUtil.d("点击 隐藏{} {}", mCurrentFragment.isVisible(),mCurrentFragment);
                if (mCurrentFragment != null) {
                    mFragmentTransaction.hide(mCurrentFragment);
                }
            }
            // 显示目标tab
            Fragment mTargetFragment = getFragment(index);
            LogUtil.d("点击 显示{}", mTargetFragment);
            if (mTargetFragment != null) {
                if (!mTargetFragment.isAdded()) {
                    mFragmentTransaction.add(R.id.fragment_container, mTargetFragment);
                } else {
                    if (mTargetFragment instanceof RefreshDataView) {
                        ((RefreshDataView)mTargetFragment).onRefreshAction(false);
                    }
                }
                // commitAllowingStateLoss lets a tab switch happen even after state is saved, at
                // the cost of the transaction not surviving a restore.
                mFragmentTransaction.show(mTargetFragment).commitAllowingStateLoss();
            } else {
                if (mCurrentFragment != null && mCurrentFragment.isAdded()) {
                    mFragmentTransaction.commitAllowingStateLoss();
                }
            }
            mCurrentTabIndex = index;
        } else {
            // Re-tapping the current tab re-attaches its child with replace if it was detached,
            // then asks it to refresh with onRefreshAction(true).
            Fragment mTargetFragment = getFragment(mCurrentTabIndex);
            if (mTargetFragment != null) {
                if (!mTargetFragment.isAdded()) {
                    FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.fragment_container, mTargetFragment);
                    mFragmentTransaction.commitAllowingStateLoss();
                }
                if (mTargetFragment instanceof RefreshDataView) {
                    ((RefreshDataView)mTargetFragment).onRefreshAction(true);
                }
            }
        }
    }

    /**
     * Index 3 maps to AISuggestFragment. Any other index becomes a TaskListFragment whose logic
     * argument equals the index, so each tab's list filter is its position. A cached instance is
     * reused, so each index is built once per TaskFragment.
     */
    private Fragment getFragment(int index) {
        LogUtil.d("点击 getFragment index = {}",index);
        Fragment mFragment;
        if (mFragmentArray == null) {
            mFragmentArray = new SparseArrayCompat<>();
        }
        mFragment = mFragmentArray.get(index);
        if (mFragment == null) {
            if (index == 3){
                mFragment = new AISuggestFragment();
            }else{
                mFragment = new TaskListFragment();
                TaskListFragment.setArguments(mFragment,index);
            }
            mFragmentArray.delete(index);
            mFragmentArray.put(index, mFragment);
        }
        return mFragment;
    }

    private void dealDesc() {
        // The name is always set; the admin description replaces the layout's text only for
        // admins.
        tvUser.setText(AccountManager.getAccount().getName());
        if (!AccountManager.isAdmin()) {
            return;
        }
        tvDesc.setText(getString(R.string.task_desc_admin));
    }

    /**
     * No bounds check, so position must be 0 to 3. The old tab is cleared before the new one is
     * styled, so when position equals lastIndex the tab still ends up selected and bold.
     */
    public void setTabSelected(int position){
        tabList.get(lastIndex).setSelected(false);
        tabList.get(lastIndex).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        lastIndex = position;
        tabList.get(position).setSelected(true);
        tabList.get(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        showFragment(position);
    }

    @Override
    public void publishSuc(boolean needScore) {
        LogUtil.d("publishSuc:{}",1111);
        // The dialog is attached to whichever activity is current and can't be dismissed with back
        // or an outside tap. The All-tab click then runs setTabSelected(0); if tab 0 was already
        // shown, this takes the re-tap path and refreshes it.
        new XPopup.Builder(AppUtils.currentActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .hasStatusBarShadow(false)
                .asCustom(new PublishSucDialog(AppUtils.currentActivity(),needScore))
                .show();
        tvAll.performClick();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showTaskCount(TaskCountEntity entity) {
        // Each format string takes one count: total, pending and finished. The new-task count goes
        // to RedCountEvent listeners on the main thread.
        tvAll.setText(String.format(getString(R.string.task_tab_all), entity.getTotal()));
        tvWait.setText(String.format(getString(R.string.task_tab_wait), entity.getPending()));
        tvFinish.setText(String.format(getString(R.string.task_tab_finish), entity.getFinished()));

        EventBus.postMain(RedCountEvent.class).updateTaskRedCount(entity.getNewCnt());
    }

    @Override
    public void tabClick(int index) {
        setTabSelected(index);
    }

    @Override
    public void onUpdate() {
        // Only the name is refreshed; the admin description and the AI tab's visibility are set
        // once in initView.
        tvUser.setText(AccountManager.getAccount().getName());
    }
}
