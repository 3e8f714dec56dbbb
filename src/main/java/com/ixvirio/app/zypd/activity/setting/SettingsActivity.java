/*
 * Builds the settings screen as grouped list sections and handles logout, a manual version check
 * and, in debug builds, cache clearing and a test-environment entry. On create it starts SecVerify
 * pre-verification and stores its progress in mOneLoginStatus. Logout sets isOneKeyLogin and opens
 * the login station. If a pre-verify callback runs while that flag is set, toLoginPage may open
 * the one-key login page through oneLogin. Page and token callbacks from that page then route to
 * the account station, finish, or show progress, and loginAccount later closes the authorization
 * page after going home.
 */
package com.ixvirio.app.zypd.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.event.CacheEvent;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.presenter.AccountPresenter;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.LoginEntity;
import com.dorrotro.feature.account.repository.entity.VersionUpgradeEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.AccountView;
import com.dorrotro.feature.account.view.adapter.OneLoginAdapter;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.grouplist.UIGroupListView;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.presentation.internal.di.components.DaggerIxvirioActivityComponent;
import com.ixvirio.app.presentation.internal.di.modules.IxvirioActivityModule;
import com.ixvirio.app.utils.VersionUtils;

/**
 * Implements AccountView, but only loginAccount does any work; the other view callbacks are empty.
 */
public class SettingsActivity extends LoveTitleBarActivity implements AccountView {
    private UIGroupListView glvSettings;
    /**
     * Set true by logout and reset to false in the one-key page callback; pre-verify callbacks
     * check it to decide whether to go on to toLoginPage.
     */
    private boolean isOneKeyLogin;
    private AccountPresenter presenter;

    /**
     * Builds the Dagger component from the application component, the activity module and a fresh
     * IxvirioActivityModule, then injects this activity.
     */
    @Override
    protected void initializeInjector() {
        super.initializeInjector();
        DaggerIxvirioActivityComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .ixvirioActivityModule(new IxvirioActivityModule())
                .build()
                .inject(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.settings_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before preVerify, so the list is built before the asynchronous pre-verify
        // callbacks can change any state.
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarLightMode(this);
        initView();
        preVerify();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 triggers the install check; every other result is just passed to
        // super.
        if (requestCode == 123) {
            VersionUtils.checkInstallApk();
        }
    }

    private void initView() {
        topBarLayout.setTitle(getString(R.string.setting_title))
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        glvSettings = findViewById(R.id.glv_settings);
        // The logout button uses the shared customClickListener, and the onClick override below
        // filters for this button's id.
        findViewById(R.id.btn_logout).setOnClickListener(customClickListener);
        UIGroupListView.newSection(this)
                .addItemView(glvSettings.createSimpleItemView(getString(R.string.setting_account_and_security),
                        null, 1, 1), v -> {
                    // The account-and-security entry only opens for admins; anyone else gets a
                    // toast and nothing is started.
                    if (!AccountManager.isAdmin()) {
                        TipsToastTools.showToast("仅限管理员操作");
                        return;
                    }
                    Router.Zypd.createSettingAccountStation().start(this);
                })
                .addItemView(glvSettings.createSimpleItemView(getString(R.string.setting_address),
                        null, 1, 1), v-> {
                    // The address URI comes from app preferences with an empty default; a missing
                    // key still reaches jump, whose try/catch absorbs any router exception.
                    String shoppingAddress = SPTools.getAppSP().getString("mine_shopping_address","");
                    LogUtil.d("shoppingAddress:{}", shoppingAddress);
                    jump(shoppingAddress);
                })
                .setUseTitleViewForSectionSpace(false)
                .addTo(glvSettings);
        // Each document entry reads a router URI from an app-preference key (agreement, privacy,
        // privacy_child) and falls back to a built-in webview URI when the key is absent.
        UIGroupListView.newSection(this)
                .addItemView(glvSettings.createSimpleItemView(getString(R.string.setting_protocol),
                        null, 1, 1), v -> jump(SPTools.getAppSP().getString("agreement",
                        "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fdocs.example%2Fagreement%2Fterms.html%22%7D")))
                .addItemView(glvSettings.createSimpleItemView(getString(R.string.setting_privacy_policy),
                        null, 1, 1), v -> jump(SPTools.getAppSP().getString("privacy",
                        "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fdocs.example%2Fagreement%2Fprivacy.html%22%7D")))
                .addItemView(glvSettings.createSimpleItemView(getString(R.string.setting_privacy_policy_child),
                        null, 1, 1), v -> jump(SPTools.getAppSP().getString("privacy_child",
                        "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fdocs.example%2Fagreement%2Fprivacykid.html%22%7D")))
                .addItemView(glvSettings.createSimpleItemView(getString(R.string.setting_check_version),
                        String.format(getString(R.string.setting_version), AppUtils.getAppVersionName()),
                        1, 1),
                        v -> checkNewVersion())
                .addTo(glvSettings);
        // Only debug builds get the cache-clearing and test-environment sections.
        if (AppTools.isDebug()) {
            UIGroupListView.newSection(this)
                    .addItemView(glvSettings.createSimpleItemView("清除本地缓存",
                            null, 1, 1), v -> showClearConfirmDialog())
                    .addTo(glvSettings);
            UIGroupListView.newSection(this)
                    .addItemView(glvSettings.createSimpleItemView("测试环境",
                            null, 1, 1), v -> Router.Common.createDebugStation().start(this))
                    .addTo(glvSettings);
        }

    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first, so base-class handling always happens before the logout check.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_logout) {
            showExitConfirmDialog();
        }
    }

    /**
     * Uses a red, bold confirm button for logout; cancel only dismisses the dialog.
     */
    private void showExitConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.setting_dialog_logout_dialog_title);
        dialog.hasCancelButton();
        dialog.setConfirmText(R.string.setting_logout);
        dialog.setEnsureBold(true);
        dialog.setConfirmTextColor(Color.parseColor("#F95151"));
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // onNext and onError both dismiss the loading dialog and call logout, so the local
                // logout happens whether the server call succeeds or fails.
                new LoginApi().configLogout().subscribe(new DefaultSubscriber<String>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        LoadingDialogUtils.showDialog(SettingsActivity.this.getString(R.string.loading));
                    }

                    @Override
                    public void onNext(String loginEntityApiResponse) {
                        super.onNext(loginEntityApiResponse);
                        LoadingDialogUtils.dismiss();
                        SettingsActivity.this.logout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialogUtils.dismiss();
                        SettingsActivity.this.logout();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Sets isOneKeyLogin before anything else so that a later pre-verify callback can lead to
     * toLoginPage. Then it clears the account, blanks the stored login info, clears user
     * preferences, and opens the login station with the activity stack cleared.
     */
    private void logout() {
        isOneKeyLogin = true;
        AccountManager.logout();
        SPTools.getAppSP().put("sp_login_info", "");
        SPTools.getUserSP().clear();
        Router.Account.createLoginStation()
                .clearActivities()
                .start(this);
    }

    /**
     * Acts only when pre-verification has finished, as LOADSUCCESS or LOADFAILED; UNKNOWN and
     * LOADING fall to default and do nothing. Even then oneLogin is skipped while the
     * privacy_protocol_show preference is true.
     */
    private void toLoginPage() {
        LogUtil.d("dev -------toLoginPage{}", mOneLoginStatus);
        switch (mOneLoginStatus) {
            case LOADSUCCESS:
            case LOADFAILED:
                if (!SPTools.getAppSP().getBoolean("privacy_protocol_show")) {
                    oneLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * UNKNOWN is the initial state, LOADING is set when pre-verify starts, and the two terminal
     * states come from its callbacks or from the unsupported branch.
     */
    enum OneLoginStatus {
        UNKNOWN,
        LOADING,
        LOADSUCCESS,
        LOADFAILED;
    }

    private OneLoginStatus mOneLoginStatus = OneLoginStatus.UNKNOWN;

    /**
     * When SecVerify is supported, it sets a 3000 ms timeout, enables debug mode and marks LOADING
     * before requesting pre-verification. When it is not supported, the state goes straight to
     * LOADFAILED, and toLoginPage treats that the same as a success.
     */
    private void preVerify() {
        if (SecVerify.isVerifySupport()) {
            //设置拉起授权页的超时时间
            SecVerify.setTimeOut(3000);
            SecVerify.setDebugMode(true);
            mOneLoginStatus = OneLoginStatus.LOADING;
            SecVerify.preVerify(new PreVerifyCallback() {
                @Override
                public void onComplete(Void data) {
                    LogUtil.d("dev 退出登录跳转mob页面");
                    mOneLoginStatus = OneLoginStatus.LOADSUCCESS;
                    // Only continues if logout has already set the flag; otherwise the stored
                    // status simply waits.
                    if (isOneKeyLogin) {
                        toLoginPage();
                    }
                }

                @Override
                public void onFailure(VerifyException e) {
                    LogUtil.d("dev mob 秒验预登录错误信息：{} {}", e.getCode(), e.getCause());
                    mOneLoginStatus = OneLoginStatus.LOADFAILED;
                    if (isOneKeyLogin) {
                        toLoginPage();
                    }
                }
            });
        } else {
            LogUtil.d("dev mob 不支持一键登录：{}");
            mOneLoginStatus = OneLoginStatus.LOADFAILED;
            if (isOneKeyLogin) {
                toLoginPage();
            }
        }
    }


    private void oneLogin() {
        SecVerify.setAdapterClass(OneLoginAdapter.class);
        // Automatic closing of the authorization page is turned off, so the page stays open until
        // loginAccount calls finishOAuthPage.
        SecVerify.autoFinishOAuthPage(false);
        // 打开授权页
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(int code, String desc) {
                LogUtil.d("dev mob 页面：{} {}", code, desc); //返回回调code及描述
                // Every page callback hides the block loading and clears isOneKeyLogin, so later
                // pre-verify results cannot reopen the login page.
                hideBlockLoading();
                isOneKeyLogin = false;
                if (code == 6119150) { //点击关闭按钮里触发finish按钮回调
                    finish();
                } else if (code == 6119140) { //点击其他登录回调
                } else {
                    // Any page code other than the two handled above opens the phone-based account
                    // login, with the stack cleared and animation value 7 for both directions.
                    Router.Account.createAccountStation()
                            .setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN)
                            .setAction("phone")
                            .setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity")
                            .setAnimal(7, 7)
                            .clearActivities()
                            .start(SettingsActivity.this);
                }
            }
        }, new GetTokenCallback() { //登录成功回调 ，在这里拿取token
            @Override
            public void onComplete(VerifyResult data) {
                LogUtil.d("dev mob 登录成功");
                tokenToPhone(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                LogUtil.d("dev mob 登录失败：{}", e.getMessage());
                // A token failure dismisses progress and falls back to the same phone account
                // login used by the page callback.
                CommonProgressDialog.dismissProgressDialog();
                Router.Account.createAccountStation()
                        .setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN)
                        .setAction("phone")
                        .setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity")
                        .setAnimal(7, 7)
                        .clearActivities()
                        .start(SettingsActivity.this);
            }
        });
    }

    /**
     * Always dismisses any current progress dialog, then shows a new one only for a non-null
     * result; the result itself is not read here.
     */
    private void tokenToPhone(VerifyResult result) {
        CommonProgressDialog.dismissProgressDialog();
        if (result != null) {
            CommonProgressDialog.showProgressDialog(this);
        }
    }

    /**
     * Confirming calls clearCache after dismissing the dialog; cancel only dismisses it.
     */
    private void showClearConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.hasCancelButton();
        dialog.setMessage(R.string.setting_clearcache_tips);
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                clearCache();
            }
        });
        dialog.show();
    }

    /**
     * 清除全站缓存
     */
    private void clearCache() {
        // Shows the blocking loading first, then posts the memory cleanup to CacheEvent
        // subscribers on the main thread and the disk cleanup asynchronously. The loading is not
        // hidden in this method.
        showBlockLoading(getResources().getString(R.string.setting_clearcache_ing), false);
        EventBus.postMain(CacheEvent.class).onClearMemory(this);
        EventBus.postAsync(CacheEvent.class).onClearDisk(this);
    }

    @Override
    public void loginAccount(LoginNewEntity loginNewEntity) {
        // Goes home with the stack cleared, then closes the authorization page, which stays open
        // because auto-finish was turned off in oneLogin.
        Router.Zypd.createHomeStation()
                .setFrom("com.dorrotro.feature.account.view.activity.AccountActivity")
                .setAnimal(7, 7)
                .clearActivities()
                .start(this);
        SecVerify.finishOAuthPage();//秒验结束
    }

    @Override
    public void registerPage(String phone, String sid) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void needPreVerify() {

    }

    @Override
    public void needBindPhone(LoginEntity loginEntity) {

    }

    /**
     * Any exception from building or starting the route from the URI is caught and printed, so a
     * bad or empty URI leaves the screen unchanged.
     */
    private void jump(String url) {
        try {
            Router.createStationWithUri(url).start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkNewVersion() {
        // Runs a manual upgrade check through a new repository backed by LocalDatasource. An error
        // shows a failure toast, and a result with is_update false shows an up-to-date toast.
        new AccountRepository(new LocalDatasource()).checkVersionUpgradeWithManual(new DefaultSubscriber<VersionUpgradeEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                TipsToastTools.showToast("检测失败");
            }

            @Override
            public void onNext(VersionUpgradeEntity versionUpgradeEntity) {
                super.onNext(versionUpgradeEntity);
                if (!versionUpgradeEntity.is_update) {
                    TipsToastTools.showToast("已经是最新版本");
                } else {
                    // For an available update, the content, new version, download URL and code are
                    // passed to the update dialog along with false.
                    VersionUtils.showUpdateDialog(SettingsActivity.this, versionUpgradeEntity.content, versionUpgradeEntity.new_ver, versionUpgradeEntity.url,
                            versionUpgradeEntity.code, false);
                }
            }
        });
    }
}
