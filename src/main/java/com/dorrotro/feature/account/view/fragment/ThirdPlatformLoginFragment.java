/*
 * Shows third-party login icons and hands a click to ThirdPlatformLoginPresenter together with
 * that platform's display string; the presenter answers through LoginView and ThirdRegistView. A
 * finished login goes to the host AccountActivity's home page. An account that still needs
 * registering moves on to PhoneFragment in the host's fragment stack, carrying the presenter's
 * arguments.
 */
package com.dorrotro.feature.account.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dorrotro.common.app.BaseCompatFragment;
import com.dorrotro.common.app.BaseMoreFragment;
import com.dorrotro.common.app.BaseMoreFragmentActivity;
import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.presenter.ThirdPlatformLoginPresenter;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.LoginView;
import com.dorrotro.feature.account.view.ThirdRegistView;
import com.dorrotro.feature.account.view.activity.AccountActivity;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.log.LogUtil;

/**
 * 第三方登录片段
 *
 */
public class ThirdPlatformLoginFragment extends BaseCompatFragment implements LoginView, ThirdRegistView {
    private ThirdPlatformLoginPresenter presenter;
    private View viewQQ;
    private View viewWechat;
    private View viewWeibo;
    private View viewXiaomi;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each icon gets customClickListener; onClick below tells them apart by view id.
        View view = inflater.inflate(R.layout.account_fragment_third, null);
        viewQQ = view.findViewById(R.id.iv_qq);
        viewWechat = view.findViewById(R.id.iv_wechat);
        viewWeibo = view.findViewById(R.id.iv_weibo);
        viewXiaomi = view.findViewById(R.id.iv_xiaomi);
        viewQQ.setOnClickListener(customClickListener);
        viewWechat.setOnClickListener(customClickListener);
        viewWeibo.setOnClickListener(customClickListener);
        viewXiaomi.setOnClickListener(customClickListener);

        presenter = new ThirdPlatformLoginPresenter(this, new AccountRepository(new LocalDatasource()));
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtil.d("v:{}", v);
        // Each branch passes a localized platform name string, so the presenter distinguishes
        // platforms by that text.
        if (id == R.id.iv_qq) {
            LogUtil.d("qq 登录");
            presenter.onThirdPlatformLoginClick(getString(R.string.account_login_qq));
        } else if (id == R.id.iv_wechat) {
            LogUtil.d("wechat 登录");
            presenter.onThirdPlatformLoginClick(getString(R.string.account_login_wechat));
        } else if (id == R.id.iv_weibo) {
            LogUtil.d("weibo 登录");
            presenter.onThirdPlatformLoginClick(getString(R.string.account_login_weibo));
        }
    }

    @Override
    public void login(LoginNewEntity item) {
        // The login result is dropped when the host is not an AccountActivity.
        if (getActivity() instanceof AccountActivity) {
            ((AccountActivity) (getActivity())).goHomePage(item);
        }
    }


    @Override
    public void showLoading() {
        LoadingDialogUtils.showDialog("请稍候...");
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void showFaildDialog() {

    }

    @Override
    public void register(Bundle args) {
        // Loading is hidden first. The phone page is pushed from the host's current fragment only
        // when the host is a BaseMoreFragmentActivity, and the cast assumes that current fragment
        // is a BaseMoreFragment.
        hideLoading();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BaseMoreFragmentActivity) {
            BaseMoreFragmentActivity activity = (BaseMoreFragmentActivity) fragmentActivity;
            BaseMoreFragment fragment = (BaseMoreFragment) activity.currentFragment();
            activity.nextPage(fragment, PhoneFragment.class, true, args);
        }
    }
}
