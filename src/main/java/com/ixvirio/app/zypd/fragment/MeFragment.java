/*
 * Renders a header with the current account's avatar, name and day description, plus two vertical
 * lists built from MeConstant.serviceItems and MeConstant.moreItems. Tapping a list item clears
 * its red point and runs its optional action. onViewCreated runs initView, initData and bindListen
 * in that order. The red-point pass recomputes state in MeConstant, redraws both adapters and asks
 * a HomeActivity host to re-render its mark count. That pass runs at start, on every visible event
 * and when MixerPresenter returns the logic setting config requested on each show.
 */
package com.ixvirio.app.zypd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.event.account.AccountUpdateEvent;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.util.StatusBarUtil;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.fragment.BaseFragment;
import com.ixvirio.app.ui.component.view.CircleImageView;
import com.ixvirio.app.zypd.activity.HomeActivity;
import com.ixvirio.app.zypd.adapter.MeRvAdapter;
import com.ixvirio.app.zypd.constant.MeConstant;
import com.ixvirio.app.zypd.model.ServiceSetItem;
import com.ixvirio.app.zypd.presenter.MixerPresenter;
import com.ixvirio.app.zypd.repository.entity.GetLogicSettingConfigEntity;
import com.ixvirio.app.zypd.view.MixerView;

public class MeFragment extends BaseFragment implements MixerView, AccountUpdateEvent {

    public static final String TAG = MeFragment.class.getName();

    /**
     * Set in createView, and every lookup in initView and initRvView goes through it, so both must
     * run after createView.
     */
    private View mRootView;
    private FrameLayout parent;

    private ConstraintLayout lvAccount;
    private LinearLayout llHeaderAccount;
    private CircleImageView ivMyAvatar;
    private LinearLayout llInfo;
    private TextView tvName;
    private TextView tvJoinDays;
    private ConstraintLayout accountClick;
    private ImageView ivMore;


    /**
     * Null until initData, which runs after initView has already built the adapter whose callback
     * uses it; hence the null check in inviteExpired.
     */
    private MixerPresenter mixerPresenter;

    /**
     * initRvView configures local variables looked up from the same ids rather than these fields,
     * though both refer to the same views.
     */
    private RecyclerView hotRv;
    private RecyclerView moreRv;

    /**
     * Null until initRvView, so refreshLogicServiceRedPointer checks both adapters before
     * notifying them.
     */
    private BaseQuickAdapter<ServiceSetItem, BaseViewHolder> hotAdapter;
    private BaseQuickAdapter<ServiceSetItem, BaseViewHolder> moreAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("createView()");
        mRootView = inflater.inflate(R.layout.fragment_me, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置沉浸效果
        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), view.findViewById(R.id.lv_account));
        // The order matters: updateUserInfo in initData writes into views found by initView, and
        // bindListen attaches listeners to those same views.
        initView();
        initData();
        bindListen();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume rather than once, so light status-bar mode is set again each
        // time the fragment resumes.
        StatusBarHelper.setStatusBarLightMode(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView.
        EventBus.unregister(this);
    }

    @Override
    protected void onVisibleToUserChanged(boolean visibleToUser) {
        super.onVisibleToUserChanged(visibleToUser);
        if (visibleToUser) {
            // Relies on initData having created the presenter. Red points are redrawn at once from
            // the current MeConstant state, then again when getLogicSettingConfigShow receives the
            // answer.
            mixerPresenter.getLogicSettingConfig();
            refreshLogicServiceRedPointer();
        }
    }

    private void initView() {
        parent = mRootView.findViewById(R.id.parent);
        lvAccount = mRootView.findViewById(R.id.lv_account);
        ivMyAvatar = mRootView.findViewById(R.id.iv_myAvatar);
        llInfo = mRootView.findViewById(R.id.ll_info);
        tvName = mRootView.findViewById(R.id.tv_name);
        tvJoinDays = mRootView.findViewById(R.id.tv_join_days);
        accountClick = mRootView.findViewById(R.id.account_click);
        llHeaderAccount = mRootView.findViewById(R.id.ll_header_account);
        ivMore = mRootView.findViewById(R.id.iv_more);
        hotRv = mRootView.findViewById(R.id.hot_rv);
        moreRv = mRootView.findViewById(R.id.more_rv);

        initRvView();

        EventBus.register(this);
    }

    private void initRvView() {
        RecyclerView hotRv = mRootView.findViewById(R.id.hot_rv);

        hotRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        hotRv.setNestedScrollingEnabled(false);

        // The click handler below indexes MeConstant.serviceItems by adapter position, so adapter
        // positions must match list indices one to one.
        hotAdapter = new MeRvAdapter(MeConstant.serviceItems, new MeRvAdapter.MeRvAdapterCallback() {
            @Override
            public void inviteExpired() {
                if (mixerPresenter != null) {
                    mixerPresenter.getLogicSettingConfig();
                }
            }
        });
        hotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The red point for the item's moduleId is marked read before its action runs; an
                // item whose call is null only gets that marking.
                MeConstant.readServiceRedHit(MeConstant.serviceItems.get(position).moduleId);
                if (MeConstant.serviceItems.get(position).call != null) {
                    MeConstant.serviceItems.get(position).call.onReceiveValue(null);
                }
            }
        });
        hotRv.setAdapter(hotAdapter);


        RecyclerView moreRv = mRootView.findViewById(R.id.more_rv);

        moreRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        moreRv.setNestedScrollingEnabled(false);

        // No MeRvAdapterCallback is given for this list, unlike the hot list.
        moreAdapter = new MeRvAdapter(MeConstant.moreItems, null);
        moreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MeConstant.readServiceRedHit(MeConstant.moreItems.get(position).moduleId);
                if (MeConstant.moreItems.get(position).call != null) {
                    MeConstant.moreItems.get(position).call.onReceiveValue(null);
                }
            }
        });
        moreRv.setAdapter(moreAdapter);
    }

    private void initData() {
        mixerPresenter = new MixerPresenter();
        // The view is attached right after construction, before the first presenter call from
        // onVisibleToUserChanged or inviteExpired.
        mixerPresenter.setView(this);
        updateUserInfo();
        refreshLogicServiceRedPointer();
    }

    private void bindListen() {
        llHeaderAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.Zypd.createSecondAccountStation().setChange(true).start(AppUtils.currentActivity());
            }
        });

        ivMyAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Admin accounts get no navigation from the avatar, and the name listener below
                // repeats the same check.
                if (!AccountManager.isAdmin()) {
                    Router.Zypd.createUserBabyDetailActivityStation().start(getActivity());
                }
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.isAdmin()) {
                    Router.Zypd.createUserBabyDetailActivityStation().start(getActivity());
                }
            }
        });

    }

    private void updateUserInfo() {
        //头像
        ivMyAvatar.setTag(AccountManager.getAccount().getAvatar());
        // AccountManager.getAccount() is read afresh for each field, so the values come from
        // whichever account is current at call time.
        GlideApp.with(ivMyAvatar.getContext()).load(AccountManager.getAccount().getAvatar()).into(ivMyAvatar);
        tvName.setText(AccountManager.getAccount().getName());
        tvJoinDays.setText(AccountManager.getAccount().getDayDesc());
    }

    private void refreshLogicServiceRedPointer() {
        // MeConstant recomputes the red points for both lists first, and then the adapters are
        // redrawn in full so the new state shows.
        MeConstant.refreshServiceRedPointer();
        MeConstant.refreshMoreServiceRedPointer();
        if (hotAdapter != null) {
            hotAdapter.notifyDataSetChanged();
        }
        if (moreAdapter != null) {
            moreAdapter.notifyDataSetChanged();
        }

        // Only a HomeActivity host is told to re-render its mark count; under any other host this
        // step is skipped.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).renderMarkCountByMine();
        }
    }

    // ---------------------------------------interface----------------------------------------------


    @Override
    public void getLogicSettingConfigShow(GetLogicSettingConfigEntity getLogicSettingConfigEntity) {
        // The entity is not read here; the response only triggers another red-point pass.
        refreshLogicServiceRedPointer();
    }

    @Override
    public void onUpdate() {
        // An account change refreshes the header only; red points wait for the next visible event
        // or config answer.
        updateUserInfo();
    }
}
