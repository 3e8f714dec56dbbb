/*
 * Runs the phone-number screen used for SMS login, for binding a phone to a third-party login, and
 * for changing the bound phone. createView picks the mode from the fragment arguments and stores
 * it in phoneStatus. The login button asks a LoginNewPresenter for a verification code with a
 * verify type that matches phoneStatus; verifyCodePage and phoneBindThird then open the next page
 * with the phone, verify type and platform in a Bundle. Third-party buttons go to
 * ThirdPlatformLoginPresenter. When register is called back, oneLogin starts the SecVerify one-tap
 * flow, and that flow can open another PhoneFragment in bind mode carrying the stored bundle.
 */
package com.dorrotro.feature.account.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.dorrotro.common.account.Account;
import com.dorrotro.common.app.BaseMoreFragment;
import com.dorrotro.common.app.BaseMoreFragmentActivity;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.event.ExceptionEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.CleanableEditText;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.common.widget.text.SimpleTextWatcher;
import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.presenter.AccountPresenter;
import com.dorrotro.feature.account.presenter.LoginNewPresenter;
import com.dorrotro.feature.account.presenter.PhonePresenter;
import com.dorrotro.feature.account.presenter.ThirdPlatformLoginPresenter;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.LoginEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.ErrorView;
import com.dorrotro.feature.account.view.LoginNewView;
import com.dorrotro.feature.account.view.LoginView;
import com.dorrotro.feature.account.view.PhoneView;
import com.dorrotro.feature.account.view.ThirdRegistView;
import com.dorrotro.feature.account.view.adapter.OneLoginAdapter;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.dorrotro.lib.ui.widget.dialog.TipDialog;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.ixvirio.app.utils.extras.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号登录 / 绑定 / 更换手机号
 */
public class PhoneFragment extends BaseMoreFragment implements PhoneView, ErrorView, ThirdRegistView,
        LoginView, LoginNewView {

    private View parent;
    private CleanableEditText editPhone;
    private TipDialog tipDialog;
    private Button btnLogin;
    private PhonePresenter presenter;
    private AccountPresenter accountPresenter;
    private TextView tvArea;
    private TextView tvProtocolPolicy;
    /**
     * Holds the Bundle passed to register, which the SecVerify callbacks in oneLogin read later.
     * The local variable named bundle in createView shadows this field and never writes to it.
     */
    private Bundle bundle;

    private TextView mTvTips;
    private TextView textView;
    private LinearLayout mLeThird;
    private TextView mTvTitle;
    //第三方登录
    private ThirdPlatformLoginPresenter mThirdPlatformLoginPresenter;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mDebugInfo;

    private RelativeLayout mQQLogin;
    private RelativeLayout mWechatLogin;
    private RelativeLayout mWeiboLogin;
    private RelativeLayout mXiaomiLogin;
    private RelativeLayout mPwdLogin;

    private ImageView mQQ;
    private ImageView mWechat;
    private ImageView mWeibo;
    private ImageView mXiaomi;
    private ImageView mPwd;

    private final String KEY_PHONE = "user_phone";


    private String from;
    private ConfirmDialog confirmDialog;

    /**
     * Built on the first showBindFailDialog call and reused for every later call.
     */
    private ConfirmDialog bindFailDialog;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.account_fragment_phone, null);
        StatusBarHelper.setStatusBarDarkMode(getActivity());//状态栏文字：白色
        presenter = new PhonePresenter(this, new AccountRepository(new LocalDatasource()));
        accountPresenter = new AccountPresenter(this, new AccountRepository(new LocalDatasource()));

        parent = view.findViewById(R.id.parent);
        parent.setOnClickListener(this);
        TopBarLayout topBarLayout = view.findViewById(R.id.tl_topbar);
        topBarLayout.setBackgroundResource(R.drawable.xea_top_bar_bg_black);

        editPhone = view.findViewById(R.id.edit_phone);
        mTvTips = view.findViewById(R.id.tv_tips);
        textView = view.findViewById(R.id.textView);
        mLeThird = view.findViewById(R.id.le_third);
        mTvTitle = view.findViewById(R.id.tv_title);

        btnLogin = view.findViewById(R.id.bt_login);
        btnLogin.setOnClickListener(this.customClickListener);

        tvArea = view.findViewById(R.id.tv_area);
        tvArea.setOnClickListener(this.customClickListener);

        mRelativeLayout = view.findViewById(R.id.re);

        mDebugInfo = view.findViewById(R.id.iv_info);
        mDebugInfo.setOnClickListener(this.customClickListener);

        mQQLogin = view.findViewById(R.id.iv_qq);
        mWechatLogin = view.findViewById(R.id.iv_wechat);
        mWeiboLogin = view.findViewById(R.id.iv_weibo);
        mXiaomiLogin = view.findViewById(R.id.iv_xiaomi);
        mPwdLogin = view.findViewById(R.id.iv_pwd);

        //标记
        mQQ = view.findViewById(R.id.img_qq_use);
        mWechat = view.findViewById(R.id.img_wechat_use);
        mWeibo = view.findViewById(R.id.img_weibo_use);
        mXiaomi = view.findViewById(R.id.img_xiaomi_use);
        mPwd = view.findViewById(R.id.img_pwd_use);

        mQQLogin.setOnClickListener(this.customClickListener);
        mWechatLogin.setOnClickListener(this.customClickListener);
        mWeiboLogin.setOnClickListener(this.customClickListener);
        mXiaomiLogin.setOnClickListener(this.customClickListener);
        mPwdLogin.setOnClickListener(this.customClickListener);

        // Phone-format mode goes with getFormatText, which the text watcher and onClick read
        // instead of the raw text.
        editPhone.setIsPhoneFormat(true);
        editPhone.setTextColor(Color.parseColor("#161822"));
        editPhone.addTextChangedListener(phoneTextWatcher);
        // All mode setup below, including the back button in the top bar, runs only when arguments
        // were passed. Without arguments the field defaults stay: login verify type and
        // register/login status.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to the login verify type and the register/login status, the
            // same values as the field initialisers.
            phoneVerifyType = bundle.getInt(AccountConstant.VERIFY_TYPE, AccountConstant.VERIFY_TYPE_LOGIN);
            phoneStatus = bundle.getInt(AccountConstant.PHONE_STATUS, AccountConstant.REGISTER_LOGIN_PHONE_STATUS);

            LogUtil.d("phoneVerifyType:{} phoneStatus:{}", phoneVerifyType, phoneStatus);

            // Bind mode keeps thirdData so verifyCodePage can pass it on when the presenter
            // supplies no bundle of its own.
            if (phoneStatus == AccountConstant.BIND_PHONE_STATUS) {
                thirdData = (LoginEntity) bundle.getSerializable("thirdData");
                mTvTitle.setText("还差一步：绑定手机号码");
                textView.setVisibility(View.GONE);
                mLeThird.setVisibility(View.GONE);
                mRelativeLayout.setVisibility(View.GONE);
                MobclickAgent.onEvent(Utils.getApp(), "A0205_Login_WeChatBindMobile");


            } else if (phoneStatus == AccountConstant.UPDATE_PHONE_STATUS) {
                mTvTitle.setText("更换手机号");
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("更换后，可使用新手机号登录当前账号");
                textView.setVisibility(View.GONE);
                mLeThird.setVisibility(View.GONE);
                mRelativeLayout.setVisibility(View.GONE);
                // This is the only place that sets the flag, so it is true only in update-phone
                // mode.
                isUpdateBindPhone = true;
            } else {
                mTvTitle.setText("手机号码");
                mTvTips.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                mLeThird.setVisibility(View.GONE);
                mRelativeLayout.setVisibility(View.GONE);
                MobclickAgent.onEvent(Utils.getApp(), "A0207_Login_AuthCode");
            }
            // The cached phone is filled in only for the login verify type. The cursor then moves
            // to the end so typing continues after it. setText also fires phoneTextWatcher, so a
            // cached 11-character number enables the login button at once.
            String cachePhone = bundle.getString("phone");
            if (!StringUtils.isEmpty(cachePhone) && phoneVerifyType == AccountConstant.VERIFY_TYPE_LOGIN) {
                editPhone.setText(cachePhone);
                editPhone.setSelection(editPhone.getText().length());
            }

            topBarLayout.addLeftImageButton(R.drawable.ic_arrow_left, R.id.ui_topbar_item_left_back)
                    .setOnClickListener(this.customClickListener);
        }

        // The about-page entry is shown for every build type except the exact string "release".
        if (!AppTools.getBuildType().equals("release")) {
            mDebugInfo.setVisibility(View.VISIBLE);
        }

        // The presenter is created only while the field is null. createView can run again on the
        // same instance when the view is rebuilt, and this keeps the existing presenter.
        if (mThirdPlatformLoginPresenter == null) {
            mThirdPlatformLoginPresenter = new ThirdPlatformLoginPresenter(this,
                    new AccountRepository(new LocalDatasource()));
        }
        // These flags are read one after another, and each later true flag overwrites the
        // visibility set by earlier ones, so the last true flag decides. Only wechat_login and
        // pwd_login make a marker visible. The other three flags hide all five markers.
        if (SPTools.getAppSP().getBoolean("qq_login")) {
            mQQ.setVisibility(View.GONE);
            mWechat.setVisibility(View.GONE);
            mWeibo.setVisibility(View.GONE);
            mXiaomi.setVisibility(View.GONE);
            mPwd.setVisibility(View.GONE);
        }
        if (SPTools.getAppSP().getBoolean("wechat_login")) {
            mQQ.setVisibility(View.GONE);
            mWechat.setVisibility(View.VISIBLE);
            mWeibo.setVisibility(View.GONE);
            mXiaomi.setVisibility(View.GONE);
            mPwd.setVisibility(View.GONE);
        }
        if (SPTools.getAppSP().getBoolean("weibo_login")) {
            mQQ.setVisibility(View.GONE);
            mWechat.setVisibility(View.GONE);
            mWeibo.setVisibility(View.GONE);
            mXiaomi.setVisibility(View.GONE);
            mPwd.setVisibility(View.GONE);
        }
        if (SPTools.getAppSP().getBoolean("xiaomi_login")) {
            mQQ.setVisibility(View.GONE);
            mWechat.setVisibility(View.GONE);
            mWeibo.setVisibility(View.GONE);
            mXiaomi.setVisibility(View.GONE);
            mPwd.setVisibility(View.GONE);
        }
        if (SPTools.getAppSP().getBoolean("pwd_login")) {
            mQQ.setVisibility(View.GONE);
            mWechat.setVisibility(View.GONE);
            mWeibo.setVisibility(View.GONE);
            mXiaomi.setVisibility(View.GONE);
            mPwd.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onWindowFirstShow() {
        super.onWindowFirstShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after createView, so the light mode set here overrides the dark mode set
        // during creation, and it is applied again on every return to the page.
        StatusBarHelper.setStatusBarLightMode(getActivity());//状态栏文字：黑色
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the page leaves the foreground, so it does not stay
        // open over the next page.
        KeyboardUtils.closeSoftKeyboard(getActivity());
    }

    /**
     * Defaults used when no arguments were given; createView overwrites both when arguments exist.
     */
    private int phoneVerifyType = AccountConstant.VERIFY_TYPE_LOGIN;
    private int phoneStatus = AccountConstant.REGISTER_LOGIN_PHONE_STATUS;
    private LoginEntity thirdData;
    private boolean isUpdateBindPhone;//是否是更换手机号

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Two separate if chains check each click: the first handles page controls, and the second
        // then checks the third-party buttons. A click matches at most one id in each chain.
        if (v.getId() == R.id.parent) {
            KeyboardUtils.closeSoftKeyboard(editPhone);
        } else if (v.getId() == R.id.bt_login) {
            // Each tap creates a new presenter, which gets this fragment as its view. The verify
            // type follows phoneStatus: bind status sends VERIFY_TYPE_BIND_THIRD, update status
            // sends VERIFY_TYPE_CHANGE, and any other status sends VERIFY_TYPE_LOGIN.
            LoginNewPresenter loginNewPresenter = new LoginNewPresenter();
            loginNewPresenter.setView(this);
            if (phoneStatus == AccountConstant.BIND_PHONE_STATUS) {
                loginNewPresenter.getVerifyCode(editPhone.getFormatText(), AccountConstant.VERIFY_TYPE_BIND_THIRD);
            } else if (phoneStatus == AccountConstant.UPDATE_PHONE_STATUS) {
                loginNewPresenter.getVerifyCode(editPhone.getFormatText(), AccountConstant.VERIFY_TYPE_CHANGE);
            } else {
                loginNewPresenter.getVerifyCode(editPhone.getFormatText(), AccountConstant.VERIFY_TYPE_LOGIN);
            }
        } else if (v.getId() == tvArea.getId()) {
            TipsToastTools.showToast("目前仅支持中国大陆手机号码");
        } else if (v.getId() == R.id.ui_topbar_item_left_back) {
            backPage();
        } else if (v.getId() == mDebugInfo.getId()) {
            // Opens the about page in a new task, with left button type 1.
            Router.Zypd.createAboutActivityStation()
                    .addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setLeftButtonType(1).start(getActivity());
        }
        //第三方登录
        if (v.getId() == mQQLogin.getId()) {
            mThirdPlatformLoginPresenter.onThirdPlatformLoginClick(getActivity().getString(R.string.account_login_qq));
        } else if (v.getId() == mWechatLogin.getId()) {
            LogUtil.d("onThirdPlatformLoginClick onClick");
            // Only the WeChat button records an analytics event before delegating. All four
            // third-party buttons pass the platform name from string resources.
            MobclickAgent.onEvent(Utils.getApp(), "A0204_Login_WeChat_Click");
            mThirdPlatformLoginPresenter.onThirdPlatformLoginClick(getActivity().getString(R.string.account_login_wechat));
        } else if (v.getId() == mWeiboLogin.getId()) {
            mThirdPlatformLoginPresenter.onThirdPlatformLoginClick(getActivity().getString(R.string.account_login_weibo));
        } else if (v.getId() == mXiaomiLogin.getId()) {
            mThirdPlatformLoginPresenter.onThirdPlatformLoginClick(getActivity().getString(R.string.account_login_xiaomi));
        }
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Animation getAnimation() {
        // The push-up/push-down animation set is used when from is empty or equals the launcher
        // activity's class name. Any other value uses the base class animation.
        if (StringUtils.isEmpty(from) || "com.dorrotro.feature.launcher.view.activity.LauncherActivity".equals(from)) {
            return new Animation(R.anim.fragment_push_up_in, R.anim.fragment_push_up_out,
                    R.anim.fragment_push_down_in, R.anim.fragment_push_down_out);
        } else {
            return super.getAnimation();
        }
    }

    /**
     * 显示加载对话框
     */
    @Override
    public void showLoading() {
        LoadingDialogUtils.showDialog("请稍候...");
    }

    /**
     * 隐藏加载对话框
     */
    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    /**
     * 错误
     */
    @Override
    public void error(Throwable throwable) {

    }

    private final int OPERATE_PHONE = 1;
    private final int OPERATE_WECHAT = 2;
    private final int OPERATE_PASSWORD = 3;
    private int operate = 0;

    /**
     * 下一页，getVerifyCode之后回调
     */
    @Override
    public void verifyCodePage(String phone, int verityType, int verifyPlatform, Bundle bundle) {
        // A bundle is created only when the caller passes null. The thirdData and bind-status
        // extras are added only in bind mode, and a bundle the caller supplies is used as given.
        if (bundle == null) {
            bundle = new Bundle();
            if (phoneStatus == AccountConstant.BIND_PHONE_STATUS) {
                bundle.putSerializable("thirdData", thirdData);
                bundle.putInt(AccountConstant.PHONE_STATUS, AccountConstant.BIND_PHONE_STATUS);
            }
        }
        // These three keys are written in every case, so they overwrite any values the supplied
        // bundle already holds under the same keys.
        bundle.putString("phone", phone);
        bundle.putInt(AccountConstant.VERIFY_TYPE, verityType);
        bundle.putInt("verity_platform", verifyPlatform);
        nextPage(true, bundle);
    }

    @Override
    public void error(BizException e) {
        // The activity is set on the main-thread event first, then the HTTP exception is reported
        // against the server address registered as "default".
        EventBus.postMain(ExceptionEvent.class).setActivity(getActivity());
        EventBus.postMain(ExceptionEvent.class).onHttpException(
                AppTools.getNetExecutors().getHttpExecutor().getServerAddress("default"), true, e);
    }

    /**
     * 手机号码被绑定了第三方登录
     */
    @Override
    public void phoneBindThird(String phone, int verifyPlatform, Bundle bundle) {
        // The verify type is always VERIFY_TYPE_BIND_THIRD here, whatever phoneStatus is. The
        // bundle must be non-null because it is written to directly.
        bundle.putString("phone", phone);
        bundle.putInt(AccountConstant.VERIFY_TYPE, AccountConstant.VERIFY_TYPE_BIND_THIRD);
        bundle.putInt("verity_platform", verifyPlatform);
        nextPage(true, bundle);
    }

    @Override
    public void showBindThird(String s, Bundle bundle) {

    }

    @Override
    public void showBindFailDialog() {
        // Both buttons only dismiss the dialog. No other action follows either choice.
        if (bindFailDialog == null) {
            bindFailDialog = new ConfirmDialog(getContext());
            bindFailDialog.setTitle("手机号码绑定失败");
            bindFailDialog.setMessage("该手机号已绑定了其他第三方登录账号");
            bindFailDialog.setConfirmText(getString(R.string.confirm));
            bindFailDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        bindFailDialog.show();
    }

    @Override
    public void showFaildDialog() {

    }

    @Override
    public void register(Bundle bundle) {
        // The bundle must be stored before oneLogin runs, because both SecVerify callbacks read
        // this field when they open the next page. The loading dialog is hidden before SecVerify
        // shows its own page.
        this.bundle = bundle;
        hideLoading();
        Map<String, String> parms = new HashMap<>();
        // The analytics event is sent with MethodKey set to "2".
        parms.put("MethodKey", "2");
        MobclickAgent.onEvent(Utils.getApp(), "A0301_PerfectInformationMethod", parms);
        oneLogin();
    }

    @Override
    public void login(LoginNewEntity account) {
        // oneLogin turns off auto-finish, so the SecVerify authorization page stays open until
        // this call closes it after login.
        SecVerify.finishOAuthPage();
    }

    @Override
    public void selectUser(Account account) {

    }

    @Override
    public void setPsd(Account account) {

    }

    private void oneLogin() {
        // Sets the shared static AppTools.isBind before the flow starts.
        AppTools.isBind = true;
        // Any open authorization page is closed before the adapter and auto-finish setting are
        // applied to the new verify call.
        SecVerify.finishOAuthPage();
        SecVerify.setAdapterClass(OneLoginAdapter.class);
        SecVerify.autoFinishOAuthPage(false);
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(int code, String msg) {
                LogUtil.d("SecVerify 页面：{} {}", code, msg);
                hideLoading();
                // Two specific page codes are handled first: one finishes the host activity and
                // the other returns with no action. Every other code falls through and opens the
                // SMS bind page.
                if (code == 6119150) {
                    getActivity().finish();
                    return;
                }
                if (code == 6119140) {
                    return;
                }
                FragmentActivity topPagerActivity = getActivity();
                // Putting BIND_PHONE_STATUS into the bundle makes the new PhoneFragment's
                // createView enter bind mode, with the binding title and hidden login sections.
                bundle.putInt(AccountConstant.PHONE_STATUS, AccountConstant.BIND_PHONE_STATUS);
                // The next page opens only when the host is a BaseMoreFragmentActivity, pushed
                // from its current fragment. Under any other host nothing opens.
                if (topPagerActivity instanceof BaseMoreFragmentActivity) {
                    BaseMoreFragmentActivity baseMoreFragmentActivity = (BaseMoreFragmentActivity) topPagerActivity;
                    baseMoreFragmentActivity.nextPage(
                            (BaseMoreFragment) baseMoreFragmentActivity.currentFragment(),
                            PhoneFragment.class, true, bundle);
                }
            }

        }, new GetTokenCallback() {
            @Override
            public void onComplete(VerifyResult data) {
                LogUtil.d("SecVerify 登录成功：{}", String.valueOf(data));
                //登录loading
                CommonProgressDialog.dismissProgressDialog();
                LoadingDialogUtils.showDialog("请稍候...");
            }

            @Override
            public void onFailure(VerifyException e) {
                LogUtil.d("SecVerify 登录失败：{}", e.getMessage());
                //登录失败取消loading
                CommonProgressDialog.dismissProgressDialog();
                FragmentActivity topPagerActivity = getActivity();
                bundle.putInt(AccountConstant.PHONE_STATUS, AccountConstant.BIND_PHONE_STATUS);
                if (topPagerActivity instanceof BaseMoreFragmentActivity) {
                    BaseMoreFragmentActivity baseMoreFragmentActivity = (BaseMoreFragmentActivity) topPagerActivity;
                    baseMoreFragmentActivity.nextPage(
                            (BaseMoreFragment) baseMoreFragmentActivity.currentFragment(),
                            PhoneFragment.class, true, bundle);
                }
            }
        });
    }

    private TextWatcher phoneTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // The button is enabled only when the formatted text is exactly 11 characters long.
            // For example, with 10 characters it stays disabled, and typing the 11th enables it.
            btnLogin.setEnabled(editPhone.getFormatText().length() == 11);
        }
    };

}
