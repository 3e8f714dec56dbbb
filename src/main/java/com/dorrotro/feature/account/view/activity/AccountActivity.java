/*
 * Runs the phone-number account flow as a chain of fragments inside one activity. The router
 * station on the launching intent picks the first page, which is phone entry or code verification.
 * It also passes along the caller's arguments, the origin and the verify type. Each time a page
 * completes, onNextFragmentCreate chooses what comes next. Phone entry always leads to
 * verification. Verification either goes home, reopens login, resets the admin password or simply
 * closes, depending on the verify type in the result bundle. goHomePage saves the login result and
 * routes new users to password setup.
 */
package com.dorrotro.feature.account.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseMoreFragment;
import com.dorrotro.common.app.BaseMoreFragmentActivity;
import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.lib.R;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.account.AccountStation;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.repository.entity.LoginEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.AccountView;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.feature.account.view.fragment.PhoneFragment;
import com.dorrotro.feature.account.view.fragment.PhoneVerifyFragment;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;

/**
 * 账号流程，具备：登录 注册 忘记密码功能
 * <p>
 * path {@link Router.Account}
 * <p>
 * 1登录第一步输入手机号码 和 2注册第一步输入手机号码和第三方登录可以进入
 */
public class AccountActivity extends BaseMoreFragmentActivity implements AccountView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the slide-up entry animation applies to this launch; finish
        // turns off the exit animation to match.
        overridePendingTransition(R.anim.activity_push_up_in, 0);
        super.onCreate(savedInstanceState);
        // onResume runs after this and switches to dark mode, so the light mode set here only
        // holds until the first resume.
        StatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The reset runs only when all of these hold: the station's from value equals this class's
        // name, no user is logged in, and at least one page is on the stack.
        if (intent != null && AccountActivity.class.getName().equals(Router.Account.getAccountStation(getIntent()).getFrom()) && !AccountManager.isLogin() && !fragmentList.isEmpty()) {
            Fragment fragment = fragmentList.get(0);
            if (!(fragment instanceof PhoneFragment)) {
                // Returns the flow to phone entry unless the first stacked page is already phone
                // entry.
                backPage((BaseMoreFragment) fragment, PhoneFragment.class);
            }
        }
    }

    @Override
    protected BaseMoreFragment onFistFragmentCreate(Bundle savedInstanceState) {
        AccountStation station = Router.Account.getAccountStation(getIntent());
        // Non-Bundle args are dropped and replaced by an empty Bundle, so the from value and the
        // verify type below are always present.
        Bundle args = station.getArgs() instanceof Bundle ? (Bundle) station.getArgs() : null;
        if (args == null) {
            args = new Bundle();
        }
        args.putString("from", station.getFrom());
        args.putInt(AccountConstant.VERIFY_TYPE, station.getVerifyType());
        BaseMoreFragment fragment;
        // Only the "verify" action opens verification directly. "phone", null and any other action
        // all open phone entry.
        if ("phone".equals(station.getAction()))
            fragment = new PhoneFragment();
        else if ("verify".equals(station.getAction())) {
            fragment = new PhoneVerifyFragment();
        } else {
            fragment = new PhoneFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseMoreFragment onNextFragmentCreate(BaseMoreFragment currentFragment, Bundle bundle) {
        LogUtil.d("onNextFragmentCreate {}", currentFragment);
        // A null bundle becomes an empty one, so the getInt default below applies.
        if (bundle == null) {
            bundle = new Bundle();
        }
        BaseMoreFragment nextFragment = null;
        // 账号页面相关流转
        if (currentFragment instanceof PhoneFragment) {
            LogUtil.d("karma 下一步进入验证码页面：{}", bundle);
            nextFragment = new PhoneVerifyFragment();
        } else if (currentFragment instanceof PhoneVerifyFragment) {
            // A bundle without a verify type is treated as a normal login. For example, an empty
            // bundle leads straight to goHomePage.
            int verifyType = bundle.getInt(AccountConstant.VERIFY_TYPE, AccountConstant.VERIFY_TYPE_LOGIN);
            LogUtil.d("verifyType:{}", verifyType);
            if (verifyType == AccountConstant.VERIFY_TYPE_LOGIN) {//用于正常登录注册，当前页面为验证码输入页面
                // "loginInfo" must hold a LoginNewEntity. goHomePage calls isIsNewUser on it, so a
                // missing entry fails there.
                goHomePage((LoginNewEntity) bundle.getSerializable("loginInfo"));
            } else if (AccountConstant.VERIFY_TYPE_LOGOFF == verifyType) {//回退到登录页面
                // Logoff restarts the login flow with the activity stack cleared, and no next page
                // is returned.
                Router.Account.createLoginStation().clearActivities().start(this);
            } else if (AccountConstant.VERIFY_TYPE_BIND_THIRD == verifyType) {
                goHomePage((LoginNewEntity) bundle.getSerializable("loginInfo"));
            } else if (AccountConstant.VERIFY_TYPE_CHANGE == verifyType) {
                finish();
            } else if (AccountConstant.VERIFY_TYPE_FIND_PASSWD == verifyType) {//重置密码业务 走到了此处
                // The "sig" string is passed on as the sid of the admin-password reset screen,
                // which is started from the current top activity before this one finishes.
                String sig = bundle.getString("sig");
                Router.Zypd.createAdminPsdActivityStation().setSid(sig).setAction("admin_psd_reset").start(AppUtils.currentActivity());
                finish();
            }
        } else {
            // Any other page type ends the flow.
            finish();
        }
        // Non-null only when leaving phone entry. Every verification outcome has already navigated
        // or finished, so it returns null.
        return nextFragment;
    }

    @Override
    protected void backPage(BaseMoreFragment currentFragment) {
        super.backPage(currentFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the close happens with no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onWindowFirstShow() {
        super.onWindowFirstShow();
        LogUtil.d("ming ban:onWindowFirstShow");
    }

    /**
     * Hides the loading dialog, then saves loginInfo as JSON under "sp_login_info". It routes a
     * new user to admin password setup and anyone else to the user login screen, then always
     * closes this activity.
     */
    public void goHomePage(LoginNewEntity loginInfo) {
        LogUtil.d("loginWith3");
        hideLoading();
        SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(loginInfo));
        if (loginInfo.isIsNewUser()) {
            //密码设置
            Router.Zypd.createAdminPsdActivityStation()
                    .setAction("admin_psd_set")
                    .start(this);
        } else {
            Router.Zypd.createLoginDoUserActivityStation().start(this);
        }
        finish();
    }

    @Override
    public void loginAccount(LoginNewEntity loginEntity) {

    }

    @Override
    public void needBindPhone(LoginEntity loginEntity) {
    }

    @Override
    public void showLoading() {
        // Shows the shared loading dialog from LoadingDialogUtils. hideLoading dismisses that same
        // dialog.
        LoadingDialogUtils.showDialog("请稍候...");
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onPermissionAllowWithStorage() {
        LogUtil.i("获取 WRITE_EXTERNAL_STORAGE 权限 成功");
        // Whether storage is granted or denied, the phone-state permission is requested next, so
        // the two prompts always come in this order.
        requestPermissionPhoneState();
    }

    @Override
    public void onPermissionDeniedWithStorage() {
        LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限");
        requestPermissionPhoneState();
    }

    @Override
    public void onPermissionDeniedAndNeverAskWithStorage() {
        LogUtil.i("已拒绝 WRITE_EXTERNAL_STORAGE 权限，并不再询问");
        requestPermissionPhoneState();
    }

    @Override
    public void onPermissionAllowWithPhoneState() {
        LogUtil.i("获取 READ_PHONE_STATE 权限 成功");
    }

    @Override
    public void onPermissionDeniedWithPhoneState() {
        LogUtil.i("已拒绝 READ_PHONE_STATE 权限");
    }

    @Override
    public void onPermissionDeniedAndNeverAskWithPhoneState() {
        LogUtil.i("已拒绝 READ_PHONE_STATE 权限，并不再询问");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, with their request code, to
        // ApplicationEvent.onInstallApk on the main thread.
        if (RESULT_OK == resultCode) {
            EventBus.postMain(ApplicationEvent.class).onInstallApk(requestCode);
        }
    }

    @Override
    public void needPreVerify() {

    }

    @Override
    public void registerPage(String phone, String sid) {

    }

}
