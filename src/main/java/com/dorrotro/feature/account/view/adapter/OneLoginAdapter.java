/*
 * Replaces the stock one-click phone login screen of the SecVerify library with an app layout, and
 * acts as the view that the login presenters report back to. onCreate takes the library's views,
 * hides its body and title, and puts an inflated layout in the container that copies the masked
 * phone number. Each login path waits on the layout's agreement checkbox, whose state is kept in
 * isCheckAgree. When the box is unticked, the page shakes the agreement row or shows a consent
 * dialog, and confirming that dialog can replay the blocked tap through operate. AppTools.isBind
 * switches the page between login mode and bind mode.
 */
package com.dorrotro.feature.account.view.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.component.LoginAdapter;
import com.dorrotro.common.app.dialog.UserPrivacyNewDialog;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.presenter.PhonePresenter;
import com.dorrotro.feature.account.presenter.ThirdPlatformLoginPresenter;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.LoginView;
import com.dorrotro.feature.account.view.ThirdRegistView;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets clicks from its own buttons and checkbox changes from mCheckBox, and passes both on to the
 * LoginAdapter super methods afterwards. As LoginView and ThirdRegistView it receives login
 * results and bind requests from ThirdPlatformLoginPresenter.
 */
public class OneLoginAdapter extends LoginAdapter implements View.OnClickListener, LoginView, ThirdRegistView, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout mQQLogin;
    private RelativeLayout mWechatLogin;
    private RelativeLayout mWeiboLogin;
    private RelativeLayout mXiaomiLogin;
    private RelativeLayout mPwdLogin;
    private TextView mOtherLogin,textView;
    private View contentView;
    private View mLeThird;
    private ViewGroup vgBody;
    private LinearLayout vgContainer;
    private Activity activity;
    private RelativeLayout rlTitle;
    /**
     * The library's own login button, which sits in the hidden body; the visible buttonLogin
     * starts login by calling performClick on it.
     */
    private Button btnLogin;
    private TextView tvSecurityPhone;
    /**
     * The library's agreement checkbox, ticked just before btnLogin is clicked. It is separate
     * from mCheckBox, which the user actually sees.
     */
    private CheckBox cbAgreement;
    private TextView mTvMobile;
    private String operator;
    private PhonePresenter phonePresenter = new PhonePresenter(null, new AccountRepository(new LocalDatasource()));
    private int phoneVerifyType = 0;

    private ImageView mWechat, mXiaomi, mWeibo, mQQ,mPwd,mImgBack;
    private LinearLayout mBindTips;
    private ThirdPlatformLoginPresenter presenter;
    /**
     * Holds the bundle passed to register(), or AppTools.thirdBundle when "other number" is tapped
     * in bind mode; it is then passed to the phone station.
     */
    private Bundle bundle;
    /**
     * Mirrors mCheckBox and is written only in onCheckedChanged. Every click handler reads it
     * before it lets a login proceed.
     */
    private boolean isCheckAgree;
    /**
     * Filled by buildSpanString only for operator types 1 to 3: the operator terms URL and the
     * HTML text that showAgreeDialog shows. For any other type both stay null.
     */
    private String url,agreementContent; //运营商URL
    /**
     * The checkbox the user sees; it is the only view whose change listener updates isCheckAgree.
     */
    private CheckBox mCheckBox;
    /**
     * The visible login or bind button, whose label updateView sets according to AppTools.isBind.
     */
    private Button buttonLogin;
    private TextView tvOwnPhone;
    private RelativeLayout mRelativeLayout;
    /**
     * Holds which action was blocked by the unticked agreement, so that confirming the dialog can
     * replay it. Phone, WeChat and password set it; QQ, Weibo and Xiaomi clear it, as their taps
     * are not replayed.
     */
    private int operate=0;  //点击登录按钮的时候没有勾选同意状态下，记录当前是哪一种操作，在弹框点击同意的时候避免操作判断而设计
    private final int OPERATE_PHONE=1;
    private final int OPERATE_WECHAT=2;
    private final int OPERATE_PASSWORD=3;
    private TextView tvAgreement;

    @Override
    public void onCreate() {
        // The super call must come first, so that the library views which init() reads are
        // available.
        super.onCreate();
        init();
        setImmTheme();
        requestOrientation();
        // The library's body and title are hidden but kept, because btnLogin and cbAgreement
        // inside them are still used for the real login.
        vgBody.setVisibility(View.GONE);
        rlTitle.setVisibility(View.GONE);
        // The inflated layout is added at full size to the centred, transparent container. It must
        // exist before initOwnView, which looks up every custom view in it.
        contentView = View.inflate(activity, R.layout.account_fragment_one_key, null);
        LinearLayout.LayoutParams contentViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vgContainer.setGravity(Gravity.CENTER);
        vgContainer.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        vgContainer.addView(contentView, contentViewLP);
        // Runs after init(), because it copies text from tvSecurityPhone and uses activity.
        initOwnView();
        // Created after the views are wired. It is only used inside click handlers, so a tap
        // cannot reach it while it is still null.
        presenter = new ThirdPlatformLoginPresenter(this, new AccountRepository(new LocalDatasource()));

        //统计自动登录页面
        MobclickAgent.onEvent(Utils.getApp(), "A0201_Login_Auto");
        //设置状态栏文字颜色
        StatusBarHelper.setStatusBarLightMode(AppUtils.currentActivity());
    }

    /**
     * Finds the custom views, copies the masked number, builds the agreement text, attaches
     * listeners, applies bind or login mode, and then sets indicator images from stored login-type
     * flags.
     */
    private void initOwnView() {
        LogUtil.d("oneLogin initOwnView:{}", AppTools.isBind);
        textView =contentView.findViewById(R.id.textView);
        mLeThird = contentView.findViewById(R.id.le_login);
        mTvMobile = contentView.findViewById(R.id.tv_mobile);
        mOtherLogin = contentView.findViewById(R.id.tv_other_login);
        mQQLogin = contentView.findViewById(R.id.iv_qq);
        mWechatLogin = contentView.findViewById(R.id.iv_wechat);
        mWeiboLogin = contentView.findViewById(R.id.iv_weibo);
        mXiaomiLogin = contentView.findViewById(R.id.iv_xiaomi);
        mPwdLogin = contentView.findViewById(R.id.iv_pwd);
        mQQ = contentView.findViewById(R.id.img_qq_use);
        mWechat = contentView.findViewById(R.id.img_wechat_use);
        mWeibo = contentView.findViewById(R.id.img_weibo_use);
        mXiaomi = contentView.findViewById(R.id.img_xiaomi_use);
        mPwd = contentView.findViewById(R.id.img_pwd_use);
        mCheckBox = contentView.findViewById(R.id.sec_verify_page_one_key_login_checkbox);
        tvOwnPhone = contentView.findViewById(R.id.sec_verify_page_one_key_login_phone);
        mRelativeLayout = contentView.findViewById(R.id.re);
        mBindTips = contentView.findViewById(R.id.le_bind_tips);
        mImgBack = contentView.findViewById(R.id.img_back);

        // Shows the library's masked number in the custom layout, since the library's own text
        // view sits in the hidden body.
        tvOwnPhone.setText(tvSecurityPhone.getText());

        // The back image closes the whole library login page rather than only this adapter's view.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecVerify.finishOAuthPage();
            }
        });
        tvAgreement = contentView.findViewById(R.id.sec_verify_page_login_use_this_number);
        // Needs mTvMobile, which is found above, because buildSpanString sets the operator label
        // on it.
        tvAgreement.setText(buildSpanString());
        // A transparent highlight stops a tapped link from flashing a coloured background.
        tvAgreement.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod, the ClickableSpans in the text would not receive touches.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        LogUtil.d("oneLogin 绑定状态：{}", AppTools.isBind);

        buttonLogin = contentView.findViewById(R.id.sec_verify_page_login_login_btn);
        // When agreement is given, the library checkbox is ticked first and then the library
        // button is clicked, so the real login runs with agreement recorded. Without agreement,
        // the row shakes and a toast appears, and no dialog is shown.
        buttonLogin.setOnClickListener(view -> {
            MobclickAgent.onEvent(Utils.getApp(), "A0202_Login_Auto_Click");
            if (isCheckAgree) {
                cbAgreement.setChecked(true);
                btnLogin.performClick();
            } else {
                operate = OPERATE_PHONE;
                startViewAnimation();
                TipsToastTools.showLongToast("请勾选同意用户协议和隐私政策");
            }
        });
        mQQLogin.setOnClickListener(this);
        mWechatLogin.setOnClickListener(this);
        mWeiboLogin.setOnClickListener(this);
        mXiaomiLogin.setOnClickListener(this);
        mPwdLogin.setOnClickListener(this);
        mOtherLogin.setOnClickListener(this);
        // Attached before updateView, so the setChecked call in updateView also updates
        // isCheckAgree whenever it changes the box.
        mCheckBox.setOnCheckedChangeListener(this);
        // Sets the bind or login labels and pre-ticks the checkbox in bind mode.
        updateView();

        LogUtil.d("oneLogin 登录类型：qq{} wechat{} weibo{} xiaomi{} pwd{}", SPTools.getAppSP().getBoolean("qq_login"), SPTools.getAppSP().getBoolean("wechat_login"), SPTools.getAppSP().getBoolean("weibo_login"), SPTools.getAppSP().getBoolean("xiaomi_login"), SPTools.getAppSP().getBoolean("pwd_login"));
        // The five flag checks run in order and each one sets all five indicators, so the last
        // true flag decides the result. For example, with both wechat_login and pwd_login true,
        // only mPwd ends up visible. The qq, weibo and xiaomi flags hide all five. If no flag is
        // true, the layout's default visibility stays.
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
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("oneLogin 一键页面onResume：{}", AppTools.isBind);
        // Copies the masked number again, so the copy follows any change made to the library's
        // text view since creation.
        tvOwnPhone.setText(tvSecurityPhone.getText());
    }

    @Override
    public void onDestroy() {
        // Turns off the exit transition; it is called before super so that it applies to this
        // activity's closing.
        activity.overridePendingTransition(0, 0);
        super.onDestroy();
    }

    /**
     * Shared by initOwnView and register(), so it must stay safe to call again after the views are
     * wired.
     */
    private void updateView() {
        LogUtil.d("oneLogin 更新view:{}", AppTools.isBind);
        mImgBack.setImageResource(R.drawable.ic_login_close);
        // In bind mode the bind tips show and the agreement row hides; in login mode it is the
        // other way round.
        mBindTips.setVisibility(AppTools.isBind ? View.VISIBLE : View.GONE);
        mRelativeLayout.setVisibility(AppTools.isBind ? View.GONE : View.VISIBLE);
        // In bind mode, for example, the label becomes the masked number followed by " 一键绑定".
        buttonLogin.setText(AppTools.isBind ? tvSecurityPhone.getText() + " 一键绑定" : "本机号码一键登录");
        mOtherLogin.setText(AppTools.isBind ? "绑定其他手机号码" : "其他手机号码登录");
        // Bind mode ticks the agreement box automatically; through the listener this also sets
        // isCheckAgree to true.
        mCheckBox.setChecked(AppTools.isBind);
    }


    /**
     * Caches the views and values that the LoginAdapter getters return. It must run before any
     * other setup method, because all of them read these fields.
     */
    private void init() {

        vgBody = getBodyView();
        vgContainer = (LinearLayout) getContainerView();
        activity = getActivity();
        rlTitle = getTitlelayout();
        btnLogin = getLoginBtn();
        tvSecurityPhone = getSecurityPhoneText();
        cbAgreement = getAgreementCheckbox();
        operator = getOperatorName();

    }

    /**
     * 请求屏幕方向，Android8.0 单独处理
     */
    private void requestOrientation() {
        // Only API 26 gets sensor orientation; every other level is locked to portrait. On that
        // release a fixed orientation request can throw for translucent activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Lets the page draw edge to edge behind a transparent status bar and, on API 28 and above,
     * into the display cutout area.
     */
    private void setImmTheme() {
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // On API 23 and above, the call below replaces the flags with layout-fullscreen alone,
            // so the layout-stable flag set just before is no longer kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //内容延伸到状态栏下方
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        vgContainer.setFitsSystemWindows(false);  //不为系统栏预留内边距

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //使 App 界面扩展到刘海屏
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // Short-edges mode lets the window extend into the cutout on the short edges of the
            // screen.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Builds the agreement line shown beside the checkbox: gray text with orange, non-underlined
     * links for the user agreement, privacy policy, child privacy policy and, when known, the
     * operator terms. For operator types 1, 2 and 3 it also stores url and agreementContent for
     * later use and sets the operator label. The stored preference URIs are read again when a link
     * is clicked, so later changes to them apply.
     */
    private SpannableString buildSpanString() {
        String agreementTitle = "用户协议";
        String privacyTitle = "隐私政策";
        String childTitle = "儿童用户隐私政策";
        String operatorText = "";
        String operatorTitle = "";
        // These two preference values, or their default router URIs, are only used in the dialog
        // HTML. The click handlers below read the preferences again themselves.
        String agreementUrl = SPTools.getAppSP().getString("agreement", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fagreements.example%2Fagreement%2Fterms.html%22%7D");
        String privacyUrl = SPTools.getAppSP().getString("privacy", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fagreements.example%2Fagreement%2Fprivacy.html%22%7D");
        // The three branches differ only in the operator title, the terms URL and the label text.
        // For any other type, operatorText stays empty and the line ends with " 以及 " and no
        // operator link.
        if (OperatorUtils.getCellularOperatorType() == 1) {
            //中国移动
            operatorTitle = "中国移动认证服务条款";
            url = "https://wap.cmpassport.com/resources/html/contract.html";
            agreementContent = "<font style=\"font-size: 14px;line-height: 20px; font-family: PingFangSC-Regular, PingFang SC; font-weight: 400; color: #6D7278;\">注册登录前需您阅读并同意" +
                    "<a href=\"" +
                    agreementUrl +
                    "\" style=\"color: #7D90A9;\">" +
                    "《用户协议》" +
                    "</a>和" +
                    "<a href=\"" +
                    privacyUrl +
                    "\" style=\"color: #7D90A9;\">" +
                    "《隐私政策》" +
                    "</a>以及" +
                    "<a href=\"" +
                    url +
                    "\" style=\"color: #1E4888;\">" +
                    "《" + operatorTitle + "》" +
                    "</a>" +
                    "</font>";
            mTvMobile.setText("中国移动提供认证服务");
            operatorText = "中国移动认证服务条款";
        } else if (OperatorUtils.getCellularOperatorType() == 2) {
            //中国联通
            operatorTitle = "中国联通认证服务条款";
            url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            agreementContent = "<font style=\"font-size: 14px;line-height: 20px; font-family: PingFangSC-Regular, PingFang SC; font-weight: 400; color: #6D7278;\">注册登录前需您阅读并同意" +
                    "<a href=\"" +
                    agreementUrl +
                    "\" style=\"color: #7D90A9;\">" +
                    "《用户协议》" +
                    "</a>和" +
                    "<a href=\"" +
                    privacyUrl +
                    "\" style=\"color: #7D90A9;\">" +
                    "《隐私政策》" +
                    "</a>以及" +
                    "<a href=\"" +
                    url +
                    "\" style=\"color: #1E4888;\">" +
                    "《" + operatorTitle + "》" +
                    "</a>" +
                    "</font>";
            mTvMobile.setText("中国联通提供认证服务");
            operatorText = "中国联通认证服务条款";
        } else if (OperatorUtils.getCellularOperatorType() == 3) {
            //中国电信
            operatorTitle = "中国电信认证服务条款";
            url = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            agreementContent = "<font style=\"font-size: 14px;line-height: 20px; font-family: PingFangSC-Regular, PingFang SC; font-weight: 400; color: #6D7278;\">注册登录前需您阅读并同意" +
                    "<a href=\"" +
                    agreementUrl +
                    "\" style=\"color: #7D90A9;\">" +
                    "《用户协议》" +
                    "</a>和" +
                    "<a href=\"" +
                    privacyUrl +
                    "\" style=\"color: #7D90A9;\">" +
                    "《隐私政策》" +
                    "</a>以及" +
                    "<a href=\"" +
                    url +
                    "\" style=\"color: #1E4888;\">" +
                    "《" + operatorTitle + "》" +
                    "</a>" +
                    "</font>";
            mTvMobile.setText("中国电信提供认证服务");
            operatorText = "中国电信认证服务条款";
        }
        // Worked offsets: 用户协议 covers 2 to 6, 隐私政策 covers 7 to 11, and 儿童用户隐私政策 covers 12 to 20. "
        // 以及 " takes 20 to 24, so a ten-character operator title covers 24 to 34.
        String source = "同意" + agreementTitle + "、" + privacyTitle + "、" + childTitle + " 以及 " + operatorText;
        int graySecond = Color.parseColor("#8A8B90");
        int orange = Color.parseColor("#835501");
        SpannableString spannableString = new SpannableString(source);

        // A gray span covers the whole text; each link range then gets its own orange span on top
        // of it.
        spannableString.setSpan(new ForegroundColorSpan(graySecond), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The isEmpty checks can only skip the operator block; the first three titles are
        // constants.
        if (!TextUtils.isEmpty(agreementTitle)) {
            int start = source.indexOf(agreementTitle);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    String agreementUrl = SPTools.getAppSP().getString("agreement", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fagreements.example%2Fagreement%2Fterms.html%22%7D");
                    try {
                        Router.createStationWithUri(agreementUrl).start(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            spannableString.setSpan(clickableSpan, start, start + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(orange), start, start + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(privacyTitle)) {
            // indexOf returns the first match, which is 7. 隐私政策 also appears inside the child
            // title, at 16, and using that match would place the link wrongly.
            int start = source.indexOf(privacyTitle);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    String privacyUrl = SPTools.getAppSP().getString("privacy", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fagreements.example%2Fagreement%2Fprivacy.html%22%7D");
                    try {
                        Router.createStationWithUri(privacyUrl).start(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            spannableString.setSpan(clickableSpan, start, start + privacyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(orange), start, start + privacyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(childTitle)) {
            // The child title occurs only once, so lastIndexOf returns the same position as
            // indexOf, which is 12.
            int start = source.lastIndexOf(childTitle);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    String privacyUrl = SPTools.getAppSP().getString("privacy_child", "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fagreements.example%2Fagreement%2Fprivacykid.html%22%7D");
                    try {
                        Router.createStationWithUri(privacyUrl).start(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            spannableString.setSpan(clickableSpan, start, start + childTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(orange), start, start + childTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(operatorText)) {
            int start = source.lastIndexOf(operatorText);
            // The operator text is copied into a final local so that the anonymous span can
            // capture it; url is a field, so it is read when the link is clicked.
            String finalOperatorText = operatorText;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Opens the operator terms in the app web view, with the link text as its
                    // title.
                    toTheWebViewPage(finalOperatorText, url);
                }
            };
            spannableString.setSpan(clickableSpan, start, start + operatorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(orange), start, start + operatorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void toTheWebViewPage(String title, String url) {
        // An empty or null URL does nothing, which is what happens for operator types other than 1
        // to 3.
        if (TextUtils.isEmpty(url)) return;
        try {
            Router.Common.createWebViewStation().setTitle(title).setUrl(url).start(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every third-party and password tap either proceeds when agreement is given or opens the
     * consent dialog. The "other number" tap shakes instead of showing a dialog, and in bind mode
     * it skips the agreement check. super.onClick runs for every view at the end.
     */
    @Override
    public void onClick(View view) {
        // QQ, Weibo and Xiaomi clear operate. Confirming the dialog after those taps only ticks
        // the box.
        if (view.getId() == mQQLogin.getId()) {
            if (isCheckAgree) {
                presenter.onThirdPlatformLoginClick(activity.getString(R.string.account_login_qq));
            } else {
                operate = 0;
                showAgreeDialog();
            }
        } else if (view.getId() == mWechatLogin.getId()) {
            MobclickAgent.onEvent(Utils.getApp(), "A0204_Login_WeChat_Click");
            if (isCheckAgree) {
                presenter.onThirdPlatformLoginClick(activity.getString(R.string.account_login_wechat));
            } else {
                operate = OPERATE_WECHAT;
                showAgreeDialog();
            }
        } else if (view.getId() == mWeiboLogin.getId()) {
            if (isCheckAgree) {
                presenter.onThirdPlatformLoginClick(activity.getString(R.string.account_login_weibo));
            } else {
                operate = 0;
                showAgreeDialog();
            }
        } else if (view.getId() == mXiaomiLogin.getId()) {
            if (isCheckAgree) {
                presenter.onThirdPlatformLoginClick(activity.getString(R.string.account_login_xiaomi));
            } else {
                operate = 0;
                showAgreeDialog();
            }
        } else if (view.getId() == mPwdLogin.getId()) {
            if (isCheckAgree) {
                Router.Account
                        .createAccountStation()
                        .setAction("login")
                        .setAnimal(7, 7)
                        .start(getActivity());
            } else {
                operate = OPERATE_PASSWORD;
                showAgreeDialog();
            }
        } else if (view.getId() == mOtherLogin.getId()) {
            MobclickAgent.onEvent(Utils.getApp(), "A0203_Login_OtherPhone_Click");
            if (AppTools.isBind) {
                // The shared AppTools.thirdBundle object is changed in place, so the bind status
                // written here stays on it after this tap.
                bundle = AppTools.thirdBundle;
                bundle.putInt(AccountConstant.PHONE_STATUS, AccountConstant.BIND_PHONE_STATUS);
                Router.Account
                        .createAccountStation()
                        .setAction("phone")
                        .setVerifyType(AccountConstant.VERIFY_TYPE_BIND_THIRD)
                        .setArgs(bundle)
                        .setAnimal(7, 7)
                        .start(getActivity());
            } else {
                // Login by another number starts a login verification with a register-or-login
                // status. Without agreement it only shakes the row and shows a toast.
                if (isCheckAgree) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(AccountConstant.PHONE_STATUS, AccountConstant.REGISTER_LOGIN_PHONE_STATUS);
                    Router.Account
                            .createAccountStation()
                            .setAction("phone")
                            .setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN)
                            .setArgs(bundle)
                            .setAnimal(7, 7)
                            .start(getActivity());
                } else {
                    startViewAnimation();
                    TipsToastTools.showLongToast("请勾选同意用户协议和隐私政策");
                }
            }
        }
        // Runs after the custom handling for every click, including views this method does not
        // recognise.
        super.onClick(view);
    }

    @Override
    public void login(LoginNewEntity entity) {
        // The library page is closed before the login info is saved and the next page is routed
        // to.
        SecVerify.finishOAuthPage();
        //登录成功
        SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(entity));
        // New users go to the admin password setup action; returning users go to the station that
        // follows login.
        if (entity.isIsNewUser()) {
            Router.Zypd
                    .createAdminPsdActivityStation()
                    .setAction("admin_psd_set")
                    .start(getActivity());
        } else {
            Router.Zypd
                    .createLoginDoUserActivityStation()
                    .start(getActivity());
        }
    }

    /**
     * Called when a third-party login needs a phone number bound. It switches this page into bind
     * mode: the global bind flag is set, and the labels, tips and checkbox are updated at once.
     */
    @Override
    public void register(Bundle bundle) {
        this.bundle = bundle;
        LogUtil.d("oneLogin 一键绑定");
        Map<String, String> map = new HashMap<>();
        map.put("MethodKey", "1");
        MobclickAgent.onEvent(Utils.getApp(), "A0301_PerfectInformationMethod", map);
        // The bind status is written into the bundle passed in, which this method also keeps in
        // the bundle field.
        bundle.putInt(AccountConstant.PHONE_STATUS, AccountConstant.BIND_PHONE_STATUS);
        // Global state: other code that reads AppTools.isBind also sees bind mode from this point
        // on.
        AppTools.isBind = true;
        updateView();

    }

    /**
     * These three view callbacks have no effect on this page.
     */
    @Override
    public void showFaildDialog() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Keeps isCheckAgree in step with mCheckBox, whether the user taps it or setChecked is called
     * from updateView or the dialog. The super method is still notified.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        LogUtil.d("mob 是否点击同意:{}", isChecked);
        isCheckAgree = isChecked;
    }

    /**
     * Shows a modal consent dialog built from agreementContent. Confirming ticks mCheckBox and
     * then replays the tap recorded in operate; cancelling only logs.
     */
    private void showAgreeDialog() {
        UserPrivacyNewDialog confirmDialog = new UserPrivacyNewDialog(getActivity());
        confirmDialog.setTitle("用户协议及隐私保护");
        // For operator types other than 1 to 3, agreementContent was never assigned, so the
        // message passed here is null.
        confirmDialog.setMessage(agreementContent);
        confirmDialog.setCancelText("不同意");
        confirmDialog.setConfirmText("同意");
        confirmDialog.setClickListener(new UserPrivacyNewDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel() {
                LogUtil.d("点击取消");
            }

            @Override
            public void onConfirm() {
                // Must come before the replay: the listener sets isCheckAgree to true, so the
                // replayed click passes its agreement check instead of opening this dialog again.
                mCheckBox.setChecked(true);
                // Operate values 0, set by QQ, Weibo and Xiaomi, match no case, so those taps are
                // not repeated.
                switch (operate) {
                    case OPERATE_PHONE:
                        buttonLogin.performClick();
                        break;
                    case OPERATE_WECHAT:
                        mWechatLogin.performClick();
                        break;
                    case OPERATE_PASSWORD:
                        mPwdLogin.performClick();
                        break;
                }
            }
        });

        XPopup.Builder popupBuilder = new XPopup.Builder(getActivity());
        // The dialog can be closed only through its buttons. The shadow colour is black with alpha
        // 0x66, which is 102 out of 255, or about 40%.
        popupBuilder.dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .shadowBgColor(Color.parseColor("#66000000"))
                .asCustom(confirmDialog).show();
    }


    /**
     * Shakes the agreement row to draw attention to the unticked checkbox.
     */
    private void startViewAnimation() {
        // Moves along x only, from 0 to 20 pixels, scaled by the interpolator.
        TranslateAnimation mCountdownAnimation = new TranslateAnimation(0, 20, 0, 0);
        // Two sine cycles over 300 ms, or 150 ms each, swing the row between -20 and +20 pixels
        // and return it to 0 at the end.
        mCountdownAnimation.setInterpolator(new CycleInterpolator(2));//设置类似于弹簧的效果
        mCountdownAnimation.setDuration(300);
        mRelativeLayout.startAnimation(mCountdownAnimation);
    }


}
