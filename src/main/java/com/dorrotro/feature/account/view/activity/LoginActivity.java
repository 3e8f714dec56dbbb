/*
 * Runs the login screen, which offers carrier one-tap login through the SecVerify SDK and WeChat
 * login through ThirdPlatformLoginPresenter; both need the consent checkbox or the agreement
 * dialog first. A pre-verify step may start in onCreate, and its progress is kept in
 * mOneLoginStatus. A phone tap shows a loading popup, starts a 5-second fallback timer and calls
 * toLoginPage, which opens the carrier page through oneLogin. The token from that page goes to
 * AccountPresenter, whose AccountView callbacks route the user on. The isOneKeyLogin flag links
 * the tap, the pre-verify callbacks and the presenter callbacks, so a later status change can
 * still open the page.
 */
package com.dorrotro.feature.account.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.app.dialog.UserPrivacyNewDialog;
import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsLoadDialog;
import com.dorrotro.common.widget.text.TypeWriteTextView;
import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.event.PreOneLoginEvent;
import com.dorrotro.feature.account.presenter.AccountPresenter;
import com.dorrotro.feature.account.presenter.ThirdPlatformLoginPresenter;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.LoginEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.AccountView;
import com.dorrotro.feature.account.view.adapter.OneLoginAdapter;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;

public class LoginActivity extends BaseCompatActivity
        implements AccountView, PreOneLoginEvent {

    /**
     * Looked up in initView; clLoginPhone also serves as the handler for the delayed navigation
     * runnables.
     */
    private View clLoginPhone;
    private View ivUsePhone;
    private View clLoginWechat;
    private View ivUseWechat;
    private CheckBox mCheckBox;
    private TextView tvProtocolPolicy;
    private TypeWriteTextView tvTitle;

    /**
     * Mirrors the checkbox and is written only by its change listener, so
     * mCheckBox.setChecked(true) in onConfirm updates it too.
     */
    private boolean isCheck;
    private AccountPresenter  presenter;
    /**
     * Records which button opened the agreement dialog, so onConfirm can resume that action; 0
     * matches neither case, and confirming then does nothing.
     */
    private int          operate = 0;
    private final int    OPERATE_PHONE = 1;
    private final int    OPERATE_WECHAT = 2;
    private ThirdPlatformLoginPresenter thirdPlatformLoginPresenter;

    /**
     * UNKNOWN until pre-verify runs, LOADING while it is in progress, then LOADSUCCESS or
     * LOADFAILED; the AccountView callbacks set the same values.
     */
    enum OneLoginStatus{
        UNKNOWN,LOADING,LOADSUCCESS, LOADFAILED
    }

    private OneLoginStatus mOneLoginStatus = OneLoginStatus.UNKNOWN;
    private BasePopupView loadingPopupView;
    /**
     * Replaced on each countDownLoading, and cancelled by hideLoading and onDestroy.
     */
    private CountDownTimer mCountDownLoadingTimer;
    /**
     * Set true by a phone tap and cleared when the timer expires or the carrier page calls back;
     * while true, a status change from preVerify or from onSuccess/onFailed calls toLoginPage.
     */
    private boolean isOneKeyLogin;

    private int selectPosition = 0;
    /**
     * Passed to the typewriter title on every onResume.
     */
    String[] titles = new String[]{"培养好习惯","改善坏行为","激发新兴趣","专为6-14岁设计","解决家长教育难题"};

    /**
     * Fallback for a carrier page that never reports back: a tap at t=0 with no page callback by
     * t=5s lets onFinish clear the flag, hide the popup and open the phone-number account station.
     * If the page callback comes first, its hideLoading cancels this timer and onFinish never
     * runs. The old timer is cancelled first so that only one can fire.
     */
    private void countDownLoading(final long countTime) {
        if (mCountDownLoadingTimer != null) {
            mCountDownLoadingTimer.cancel();
            mCountDownLoadingTimer = null;
        }
        mCountDownLoadingTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millis) {

            }

            @Override
            public void onFinish() {
                LogUtil.d("秒验Loading超时，进入手机号登录界面");
                isOneKeyLogin = false;
                hideLoading();
                // Runs 300 ms after the popup is dismissed, posted through the view onto the main
                // thread; it also closes any SDK progress dialog.
                clLoginPhone.postDelayed(new Runnable() {
        @Override
        public void run() {

            CommonProgressDialog.dismissProgressDialog();
                // Same station, verify type, action and origin as the fallback in oneLogin's page
                // callback.
                Router.Account.createAccountStation()
                        .setVerifyType(41 * 10 + 0)
                        .setAction("phone")
                        .setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity")
                        .setAnimal(7, 7)
                        .start(LoginActivity.this);
        }
    }, 300);

            }
        };
        mCountDownLoadingTimer.start();
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);//强制屏幕显示为白天模式
        setContentView(R.layout.activity_login);
        EventBus.register(this);
        // The default is true, so pre-verify runs only when the flag was stored as false; if
        // nothing is stored, the status stays UNKNOWN.
        boolean isAgree = SPTools.getAppSP().getBoolean("privacy_protocol_show",true);
        if (!isAgree){
            preVerify();
        }
        initView();
        bindListen();
        thirdPlatformLoginPresenter = new ThirdPlatformLoginPresenter(this,new AccountRepository(new LocalDatasource()));
        AppUtils.finishOtherActivities(LoginActivity.class);
        StatusBarHelper.setStatusBarLightMode(this);
    }

    private void initView() {
        clLoginPhone = findViewById(R.id.cl_login_phone);
        ivUsePhone = findViewById(R.id.iv_use_phone);
        clLoginWechat = findViewById(R.id.cl_login_wechat);
        ivUseWechat = findViewById(R.id.iv_use_wechat);
        tvProtocolPolicy = findViewById(R.id.tv_protocol_policy);
        tvTitle = findViewById(R.id.tv_title);
        showProtocolPolicy(tvProtocolPolicy);
        mCheckBox = findViewById(R.id.checkbox);

        // 0 shows the phone badge and 1 the WeChat badge; -1 (nothing stored) keeps the layout's
        // own visibility, and any other value hides both.
        int loginType = SPTools.getAppSP().getInt("sp_login_type", -1);
        if (loginType != -1) {
            ivUsePhone.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
            ivUseWechat.setVisibility(loginType == 1 ? View.VISIBLE : View.GONE);
        }
    }


    private void bindListen() {
        findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home shortcut on the icon works only in builds whose type is not "release".
                boolean releaseState = AppTools.getBuildType().equals("release");
                if(!releaseState){
                    Router.Zypd.createHomeStation().start(LoginActivity.this);
                }
            }
        });
        clLoginPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A completed pre-verify lets the tap through even when the box is unchecked. The
                // timer starts before the popup and before toLoginPage, so a page that never
                // answers still ends in the fallback.
                if (isCheck || mOneLoginStatus == OneLoginStatus.LOADSUCCESS) {
                    isOneKeyLogin = true;
                    countDownLoading(5000);
                    showLoading();
                    toLoginPage();
                } else {
                    operate = OPERATE_PHONE;
                    showAgreeDialog();

                }
            }
        });
        clLoginWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat needs only the checkbox; without it, the dialog resumes this action after
                // the user agrees.
                if (isCheck) {
                    //执行三方
                    showLoading();
                    thirdPlatformLoginPresenter.onThirdPlatformLoginClick(getString(R.string.account_login_wechat));

                } else {
                    operate = OPERATE_WECHAT;
                    showAgreeDialog();

                }
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });
    }

    /**
     * Called from onCreate and needPreVerify. When supported, it sets a 10 s SDK timeout and marks
     * LOADING; each outcome sets the final status and calls toLoginPage only if a phone tap is
     * waiting. An unsupported device goes straight to LOADFAILED.
     */
    private void preVerify() {


        boolean support = SecVerify.isVerifySupport();
        if (support) {
            LogUtil.d("WelComeActivity 支持一键登录：{}");

            //设置超时时间，单位毫秒
            SecVerify.setTimeOut(10 * 1000);

            //开启SDK的调试模式
            SecVerify.setDebugMode(true);
            mOneLoginStatus = OneLoginStatus.LOADING;
            SecVerify.preVerify(new PreVerifyCallback() {
                @Override
                public void onComplete(Void data) {
                    LogUtil.d("WelComeActivity 预登录成功：{}");
                    mOneLoginStatus = OneLoginStatus.LOADSUCCESS;
                    if (isOneKeyLogin) {
                        toLoginPage();
                    }

                }

                @Override
                public void onFailure(VerifyException e) {
                    LogUtil.d("WelComeActivity 秒验预登录错误信息：{} {}", e.getCode(), e.getCause());
                    mOneLoginStatus = OneLoginStatus.LOADFAILED;
                    if (isOneKeyLogin) {
                        toLoginPage();

                    }
                }
            });
        } else {
            LogUtil.d("WelComeActivity 不支持一键登录：{}");
            mOneLoginStatus = OneLoginStatus.LOADFAILED;
            if (isOneKeyLogin) {
                toLoginPage();

            }
        }
    }

    /**
     * UNKNOWN, LOADFAILED and LOADSUCCESS all call oneLogin. LOADING has no case, so a tap during
     * pre-verify only waits: when the callback later sets LOADSUCCESS or LOADFAILED with
     * isOneKeyLogin still true, it re-enters here and opens the page.
     */
    private void toLoginPage() {
        LogUtil.d("WelComeActivity -------toLoginPage{}", mOneLoginStatus);
        switch (mOneLoginStatus) {
            case UNKNOWN:
                oneLogin();
                break;
            case LOADFAILED:
                oneLogin();
                break;
            case LOADSUCCESS:
                //直接拉起运营商页面
                oneLogin();
                break;
        }
    }

    private void oneLogin() {
        // autoFinish is off, so the carrier page stays open until loginAccount or registerPage
        // calls finishOAuthPage.
        SecVerify.setAdapterClass(OneLoginAdapter.class);
        SecVerify.autoFinishOAuthPage(false);
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(final int code, final String desc) {
                LogUtil.d("WelComeActivity 页面：{} {}", code, desc);
                // Any page callback ends the waiting state; hideLoading also cancels the fallback
                // timer, so the two paths never both navigate.
                isOneKeyLogin=false;
                hideLoading();
                clLoginPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Every code except these two opens the phone-number station after 300 ms.
                        if(code!=6119150 && code !=6119140){
                            Router.Account.createAccountStation()
                                    .setVerifyType(41 * 10 + 0)
                                    .setAction("phone")
                                    .setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity")
                                    .setAnimal(7, 7)
                                    .start(LoginActivity.this);
                        }
                    }
                }, 300);
            }
        }, new GetTokenCallback() {
            @Override
            public void onComplete(VerifyResult data) {
                LogUtil.d("WelComeActivity 登录成功：{}", String.valueOf(data));
                // Success hands the result on; failure only hides the popup and leaves the carrier
                // page as it is.
                tokenToPhone(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                LogUtil.d("WelComeActivity 登录失败：{}", e.getMessage());
                hideLoading();
            }
        });
    }

    /**
     * Closes the SDK's progress dialog. When data is non-null, it reopens that dialog, creates the
     * presenter on first use and sends the operator token, token and operator; null data sends
     * nothing.
     */
    private void tokenToPhone(VerifyResult data) {
        CommonProgressDialog.dismissProgressDialog();
        if (data != null) {
            CommonProgressDialog.showProgressDialog(LoginActivity.this);
            if (presenter == null) {
                presenter = new AccountPresenter(this,
                        new AccountRepository(new LocalDatasource()));
            }
            presenter.postMiaoyanToken(data.getOpToken(), data.getToken(), data.getOperator());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarLightMode(this);
        // The title animation restarts on every resume and stops in onPause.
        tvTitle.setOnResume(true);
        tvTitle.setResource(titles);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tvTitle.setOnResume(false);
        tvTitle.stopTyping();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register in onCreate; cancelling the timer keeps its onFinish from navigating
        // after the activity is gone.
        EventBus.unregister(this);
        if (mCountDownLoadingTimer != null) {
            mCountDownLoadingTimer.cancel();
            mCountDownLoadingTimer = null;
        }
    }

    @Override
    protected void onWindowFirstShow() {
        super.onWindowFirstShow();
        // Reads the same flag as onCreate with the same default: true posts the agreement check,
        // false posts the version upgrade check, the case where onCreate already started
        // pre-verify.
        boolean isAgree = SPTools.getAppSP().getBoolean("privacy_protocol_show", true);
        Log.e("onWindowFirstShow", "onWindowFirstShow::::" + isAgree);
        if (isAgree){
            EventBus.postMain(ApplicationEvent.class).onAgreementCheck(this);
        }else {
            EventBus.postMain(ApplicationEvent.class).onVersionUpgradeCheck(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Presenter-driven status changes, handled just like the pre-verify callbacks: a waiting tap
     * reaches toLoginPage once the result is known.
     */
    @Override
    public void onLoading() {
        mOneLoginStatus = OneLoginStatus.LOADING;
    }

    @Override
    public void onSuccess() {
        mOneLoginStatus = OneLoginStatus.LOADSUCCESS;
        if (isOneKeyLogin) {
            toLoginPage();
        }
    }

    @Override
    public void onFailed() {
        mOneLoginStatus = OneLoginStatus.LOADFAILED;
        if (isOneKeyLogin) {
            toLoginPage();
        }
    }

    @Override
    public void loginAccount(LoginNewEntity entity) {
        // Closes the carrier page left open by autoFinishOAuthPage(false), then saves the entity
        // as JSON under "sp_login_info" before routing; new users go to the admin_psd_set station
        // and others to the LoginDoUser station.
        SecVerify.finishOAuthPage();
        SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(entity));
        if (entity.isIsNewUser()) {
            Router.Zypd.createAdminPsdActivityStation().setAction("admin_psd_set").start(LoginActivity.this);
        } else {
            Router.Zypd.createLoginDoUserActivityStation().start(LoginActivity.this);
        }
    }

    @Override
    public void registerPage(String phone, String sid) {
        LogUtil.d("WelComeActivity 调用注册页面");
        Bundle b = new Bundle();
        // If AppTools.thirdBundle is set, "phone" and "sig" are written into that same Bundle
        // object; otherwise a fresh one is used. The key "sig" holds the sid argument.
        if (null != AppTools.thirdBundle) {
            b = AppTools.thirdBundle;
        }
        b.putString("phone", phone);
        b.putString("sig", sid);
        Router.Account.createAccountStation()
                .setAction("submit_register")
                .setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN)
                .setArgs(b)
                .start(this);
        SecVerify.finishOAuthPage();
    }

    @Override
    public void needPreVerify() {
        preVerify();
    }

    @Override
    public void needBindPhone(LoginEntity loginEntity) {
        Bundle bundle = new Bundle();
        // Carries the bind-phone status and the third-party login result, serializable, under
        // "thirdData" to the phone station.
        bundle.putInt(AccountConstant.PHONE_STATUS, AccountConstant.BIND_PHONE_STATUS);
        bundle.putSerializable("thirdData", loginEntity);
        Router.Account.createAccountStation()
                .setArgs(bundle)
                .setAction("phone")
                .setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity")
                .setAnimal(7, 7)
                .start(LoginActivity.this);
    }

    @Override
    public void showLoading() {
        // Returns early while a popup is showing, so repeated calls do not stack popups; back and
        // outside touches cannot close it, only hideLoading can.
        if (loadingPopupView != null && loadingPopupView.isShow()) {
            return;
        }
        loadingPopupView = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .hasStatusBarShadow(false)
                .enableDrag(false).asCustom(new TipsLoadDialog(this, "加载中"));
        loadingPopupView.show();
    }

    @Override
    public void hideLoading() {
        // Safe to call when nothing was started; the cancelled timer stays in the field until
        // countDownLoading replaces it.
        if(null != mCountDownLoadingTimer){
            mCountDownLoadingTimer.cancel();
        }
        if(null != loadingPopupView){
            loadingPopupView.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, with its request code, to the install handler; other
        // results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                EventBus.postMain(ApplicationEvent.class).onInstallApk(requestCode);
                break;
        }
    }
    /**
     * Makes three fixed character ranges of the policy string clickable: [2,6), [7,11) and
     * [12,20). They must match the resource text, since setSpan throws if an end passes the string
     * length. Each span reads its URL from preferences, falls back to the default route and opens
     * it through toTheWebViewPage.
     */
    protected void showProtocolPolicy(TextView tv) {
        SpannableString string1 = new SpannableString(this.getString(R.string.account_protocol_policy));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String agreement =
                        SPTools.getAppSP().getString("agreement", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fterms.html%22%7D");
                toTheWebViewPage(
                        getString(R.string.account_login_note_title),
                        agreement);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colour comes from the resource and the underline is removed, so the spans look
                // like coloured text rather than default links.
                ds.setColor(ContextCompat.getColor(tvProtocolPolicy.getContext(), R.color.account_protocol_policy));
                ds.setUnderlineText(false);
            }
        };
        string1.setSpan(clickableSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String privacy =
                        SPTools.getAppSP().getString("privacy", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fprivacy.html%22%7D");
                toTheWebViewPage(
                        getString(R.string.account_policy),
                        privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(tvProtocolPolicy.getContext(), R.color.account_protocol_policy));
                ds.setUnderlineText(false);
            }
        };
        string1.setSpan(clickableSpan2, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                String agreement =
                        SPTools.getAppSP().getString("privacy_child", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fprivacykid.html%22%7D");
                toTheWebViewPage(
                        getString(R.string.account_policy_child),
                        agreement);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(tvProtocolPolicy.getContext(), R.color.account_protocol_policy));
                ds.setUnderlineText(false);
            }
        };
        string1.setSpan(clickableSpan3, 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(string1);
        // A transparent highlight hides the press flash; without LinkMovementMethod the spans
        // would receive no clicks.
        tv.setHighlightColor(Color.parseColor("#00ffffff"));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    private void toTheWebViewPage(String title, String url) {
        // The url is parsed as a router URI; any exception is printed and the tap does nothing.
        try {
            Router.createStationWithUri(url).start(LoginActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showAgreeDialog(){
        String agreement =
                SPTools.getAppSP().getString("agreement", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fterms.html%22%7D");
        String privacy =
                SPTools.getAppSP().getString("privacy", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fprivacy.html%22%7D");
        String childPrivacy =
                SPTools.getAppSP().getString("privacy_child", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fprivacykid.html%22%7D");
        // The three %s are filled in order by agreement, privacy and childPrivacy, matching the
        // link order in the text.
        String message ="<font style=\"font-size: 14px;line-height: 20px; font-family: PingFangSC-Regular, PingFang SC; font-weight: 400; color: #9373EA;\">已阅读并同意" +
                "<a href=\"%s\" style=\"color: #9373EA;\">用户协议</a>" +
                "、<a href=\"%s\" style=\"color: #9373EA;\">隐私政策</a>" +
                "及<a href=\"%s\" style=\"color: #9373EA;\">儿童用户隐私政策</a>" +
                "</font>";
        message = String.format(message,agreement,privacy,childPrivacy);
        UserPrivacyNewDialog dialog = new UserPrivacyNewDialog(LoginActivity.this);
        dialog.setTitle("用户协议及隐私保护");
        dialog.setMessage(message);
        dialog.setCancelText("不同意");
        dialog.setConfirmText("同意");
        dialog.setClickListener(new UserPrivacyNewDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel() {
                LogUtil.d("点击取消");
            }

            @Override
            public void onConfirm() {
                // Checking the box first sets isCheck through its listener, so later taps skip
                // this dialog.
                mCheckBox.setChecked(true);
                switch (operate) {
                    case OPERATE_PHONE:
                        // Opens the carrier page directly, without the loading popup, the fallback
                        // timer or isOneKeyLogin.
                        oneLogin();
                        break;
                    case OPERATE_WECHAT:
                        showLoading();
                        thirdPlatformLoginPresenter.onThirdPlatformLoginClick(getString(R.string.account_login_wechat));
                        break;
                }
            }
        });
        // Back and outside touches cannot close it; cancelling only logs and leaves operate set.
        BasePopupView agreePopupView = new XPopup.Builder(LoginActivity.this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .shadowBgColor(Color.parseColor("#66000000"))
                .asCustom(dialog);
        agreePopupView.show();
    }
}
