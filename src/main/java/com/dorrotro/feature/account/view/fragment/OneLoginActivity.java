/*
 * Starts SecVerify one-tap login as soon as the activity is created, and falls back to the
 * phone-login route when the device lacks support or the auth page reports an ordinary code. A
 * returned token goes to an AccountPresenter, which answers through the AccountView methods here:
 * loginAccount stores the result and routes new and returning users apart, registerPage opens
 * registration, and others open phone, password or third-party binding screens. Two progress
 * indicators run side by side: CommonProgressDialog around verification and token exchange, and
 * LoadingDialogUtils for the presenter's showLoading and hideLoading. EventBus registration spans
 * onCreate to onDestroy.
 */
package com.dorrotro.feature.account.view.fragment;

import android.os.Bundle;

import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.UiLocationHelper;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.event.OneLoginEvent;
import com.dorrotro.feature.account.presenter.AccountPresenter;
import com.dorrotro.feature.account.presenter.PhonePresenter;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.datasoure.LocalDatasource;
import com.dorrotro.feature.account.repository.entity.LoginEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.AccountView;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 一键融合登陆页面
 */
public class OneLoginActivity extends BaseCompatActivity implements AccountView, OneLoginEvent {
    /**
     * Null until the first token reaches tokenToPhone, which creates it once and reuses it for
     * later tokens.
     */
    private AccountPresenter presenter;
    private PhonePresenter phonePresenter = new PhonePresenter(null, new AccountRepository(new LocalDatasource()));
    private int phoneVerifyType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before login() starts and is paired with the unregister in onDestroy.
        EventBus.register(this);
        // Runs on every onCreate, so a recreated activity starts verification again.
        login();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void login() {
        //设置自定义ui,需自己写个类实现adapter，提供一个无参构造方法
        SecVerify.setAdapterFullName("com.dorrotro.feature.account.view.adapter.OneLoginAdapter");
        LogUtil.d("rowan 一键登录页面{}",SecVerify.isVerifySupport());
        // With automatic closing off, the auth page stays open after a token arrives; loginAccount
        // and registerPage close it through finishOAuthPage.
        SecVerify.autoFinishOAuthPage(false);
        //判断验证功能是否支持
        if (SecVerify.isVerifySupport()) {
            // Devices without support skip the progress dialog and take the same phone-login route
            // that the pageCallback fallback uses; this activity is not finished here.
            verify();
        } else {
            //跳转页面手机登陆
            Router.Account.createAccountStation()
                    .setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN)
                    .setAction("phone")
                    .setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity")
                    .setAnimal(7, 7)
                    .clearActivities()
                    .start(this);
        }
    }

    /**
     * The progress dialog shown here is closed by pageCallback on a non-special code, by
     * tokenToPhone or by a token failure.
     */
    private void verify() {
        // Shown before the page callbacks are registered and before SecVerify.verify runs.
        CommonProgressDialog.showProgressDialog(this);
        // Registered before SecVerify.verify opens the auth page; every handler except
        // pageCloseCallback only logs.
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {

            @Override
            public void initCallback(OAuthPageEventResultCallback cb) {
                cb.pageOpenCallback(new PageOpenedCallback() {
                    @Override
                    public void handle() {
                        LogUtil.d("rowan mob验证码 pageOpenCallback");
                    }
                });
                cb.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                    @Override
                    public void handle() {
                        LogUtil.d("rowan mob验证码 loginBtnClickedCallback");
                    }
                });
                cb.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                    @Override
                    public void handle() {
                        LogUtil.d("rowan mob验证码 agreementPageClosedCallback");
                    }
                });
                cb.agreementPageOpenedCallback(new AgreementClickedCallback() {
                    @Override
                    public void handle() {
                        LogUtil.d("rowan mob验证码 agreementPageOpenedCallback");
                    }
                });
                cb.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                    @Override
                    public void handle() {
                        LogUtil.d("rowan mob验证码 cusAgreement1ClickedCallback");
                    }
                });
                cb.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                    @Override
                    public void handle() {
                        LogUtil.d("rowan mob验证码 cusAgreement2ClickedCallback");
                    }
                });
                cb.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean b) {
                        LogUtil.d("rowan mob验证码 checkboxStatusChangedCallback");
                    }
                });
                cb.pageCloseCallback(new PageClosedCallback() {
                    @Override
                    public void handle() {
                        LogUtil.d("rowan mob验证码 pageCloseCallback");
                        // A null location map ends the handler, and null or empty lists are
                        // skipped, so no entry is read from a missing list.
                        HashMap<String, List<Integer>> viewLocations = UiLocationHelper.getInstance().getViewLocations();
                        if (null == viewLocations) {
                            return;
                        }
                        for (String key : viewLocations.keySet()) {
                            List<Integer> locations = viewLocations.get(key);
                            if (null == locations || locations.size() <= 0) {
                                continue;
                            }
                            for (int i : locations) {
                                switch (i) {
                                    case 0:
                                        break;
                                    case 1:
                                        break;
                                    case 2:
                                        break;
                                    default:
                                }
                            }
                        }
                    }
                });
            }
        });
        SecVerify.verify(new PageCallback() {

            @Override
            public void pageCallback(int code, String desc) {
                LogUtil.d("rowan mob 页面：{} {}", code, desc);
                // Code 6119150 finishes this activity without dismissing the progress dialog here.
                // Code 6119140 does nothing, so the dialog stays up. Any other code dismisses it
                // and opens phone login.
                if (code == 6119150) {
                    finish();
                } else if (code == 6119140) {
                    // 无需处理
                } else {
                    CommonProgressDialog.dismissProgressDialog();
                    Router.Account.createAccountStation()
                            .setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN)
                            .setAction("phone")
                            .setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity")
                            .setAnimal(7, 7)
                            .clearActivities()
                            .start(OneLoginActivity.this);
                }
            }

        }, new GetTokenCallback() {
            @Override
            public void onComplete(VerifyResult data) {
                LogUtil.d("rowan mob 登录成功：{}", String.valueOf(data));
                // 一键登录成功
                tokenToPhone(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                // A token failure closes the progress dialog and shows a toast with the exception
                // text. This activity stays open and does not reroute.
                CommonProgressDialog.dismissProgressDialog();
                LogUtil.d("rowan mob 登录失败：{}", e.getMessage());
                TipsToastTools.showLongToast("登录失败:" + e.getMessage());
            }
        });
    }


    /**
     * Closes the verification dialog, then reopens it for the presenter request. With null data
     * the dialog stays closed and no request is made.
     */
    private void tokenToPhone(VerifyResult data) {
        CommonProgressDialog.dismissProgressDialog();
        if (data != null) {
            CommonProgressDialog.showProgressDialog(this);
            if (presenter == null) {
                // Built with this activity as its view, so its results return through
                // loginAccount, registerPage and the other AccountView methods.
                presenter = new AccountPresenter(this, new AccountRepository(new LocalDatasource()));
            }
            // Sends the op token, the token and the operator from the VerifyResult, in that order.
            presenter.postMiaoyanToken(data.getOpToken(), data.getToken(), data.getOperator());
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void loginAccount(LoginNewEntity loginEntity) {
        // Closes the auth page and the progress dialog before routing, since automatic closing was
        // turned off in login().
        SecVerify.finishOAuthPage();
        CommonProgressDialog.dismissProgressDialog();
        // The whole entity is saved as JSON under "sp_login_info" before either route starts.
        SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(loginEntity));
        // New users open the admin password station with action "admin_psd_set". Returning users
        // open the LoginDoUser station.
        if (loginEntity.isIsNewUser()) {
            Router.Zypd.createAdminPsdActivityStation().setAction("admin_psd_set").start(this);
        } else {
            Router.Zypd.createLoginDoUserActivityStation().start(this);
        }
    }

    /**
     * 跳转注册
     */
    @Override
    public void registerPage(String phone, String sid) {
        LogUtil.d("rowan 调用注册页面");
        SecVerify.finishOAuthPage();
        // The sid argument is stored under the key "sig", so the registration screen has to read
        // "sig" to get it.
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("sig", sid);
        Router.Account.createAccountStation()
                .setAction("submit_register")
                .setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN)
                .setArgs(bundle)
                .start(this);
    }

    /**
     * 加载进度
     */
    @Override
    public void showLoading() {
        // Goes through LoadingDialogUtils rather than CommonProgressDialog. A call while its popup
        // is already showing is ignored.
        LoadingDialogUtils.showDialog("请稍候...");
    }

    /**
     * 关闭进度
     */
    @Override
    public void hideLoading() {
        // Closes only the LoadingDialogUtils popup; a CommonProgressDialog still open stays up.
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void needPreVerify() {
    }

    /**
     * 调取手机号登录注册页面
     * is Bind  true:绑定过手机号 is false : 第一次登录
     */
    @Override
    public void phoneLogin(boolean isBind) {
        LogUtil.d("rowan 绑定状态：{}", isBind);
        Bundle bundle = new Bundle();
        // When isBind is true, the bundle gets BIND_PHONE_STATUS and the route uses
        // VERIFY_TYPE_BIND_THIRD. When it is false, they are REGISTER_LOGIN_PHONE_STATUS and
        // VERIFY_TYPE_LOGIN.
        bundle.putInt(AccountConstant.PHONE_STATUS, isBind ? AccountConstant.BIND_PHONE_STATUS : AccountConstant.REGISTER_LOGIN_PHONE_STATUS);
        Router.Account.createAccountStation()
                .setAction("phone")
                .setVerifyType(isBind ? AccountConstant.VERIFY_TYPE_BIND_THIRD : AccountConstant.VERIFY_TYPE_LOGIN)
                .setArgs(bundle)
                .setAnimal(7, 7)
                .start(this);
    }

    /**
     * 账号密码登录页面
     */
    @Override
    public void pwdLogin() {
        // Opens the "login" action without setting a verify type or any arguments.
        Router.Account.createAccountStation()
                .setAction("login")
                .setAnimal(7, 7)
                .start(this);
    }

    @Override
    public void registerThird(Bundle args) {
        // Writes into the caller's bundle and replaces any PHONE_STATUS already in it. A null args
        // throws before routing.
        args.putInt(AccountConstant.PHONE_STATUS, AccountConstant.BIND_PHONE_STATUS);
        Router.Account.createAccountStation()
                .setAction("phone")
                .setVerifyType(AccountConstant.VERIFY_TYPE_BIND_THIRD)
                .setArgs(args)
                .setAnimal(7, 7)
                .start(this);
    }

    @Override
    public void needBindPhone(LoginEntity loginEntity) {

    }
}
