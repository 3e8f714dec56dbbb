/*
 * Drives the phone verify-code, password and account-selection requests through its own
 * LoginRepository. setView must be called before any request, because each callback calls the view
 * directly. getVerifyCode reads the SMS platform from the reply and caches the time the code was
 * sent. setPsd and selectUser store the returned Account in AccountManager, notify the view, then
 * call loginCheck to save login info as JSON in app prefs.
 */
package com.dorrotro.feature.account.presenter;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.repository.LoginRepository;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.datasoure.LoginDatasource;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.LoginNewView;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginNewPresenter {

    private final LoginRepository repository;

    /**
     * Null until setView; a request made before that fails on the first view call.
     */
    private LoginNewView view;


    public LoginNewPresenter() {

        repository = new LoginRepository(new LoginDatasource(new LoginApi()));

    }

    public void setView(LoginNewView view) {
        this.view = view;
    }



    public void getVerifyCode(final String phone, final int verifyType) {
        // Loading is shown before the request here; the other methods show it in onStart.
        view.showLoading();
        LogUtil.d("ResendClick4");
        repository.getVerifyCode(phone, verifyType,
                new DefaultSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        view.hideLoading();
                       try {
                             JSONObject jsonObject = new JSONObject(s);
                            // A missing platform falls back to 0, the same value as
                            // SMS_PLATFORM_TYPE_YUNPIAN.
                            int platform = jsonObject.optInt("platform",0);
                            view.verifyCodePage(phone, verifyType,platform, null);
                            LogUtil.d("getVerifyCode:{}", platform);
                            // The cache key is the MD5 of the phone with verifyType appended (type
                            // 0 adds "0"). The value is the adjusted current seconds, kept for
                            // SEND_VERIFY_CODE_INTERCAL_TS, 60 seconds.
                            AppTools.getAppCache().put(Md5Utils.encrypt(phone + verifyType), String.valueOf(TimeTools.getAdjustCurrentSeconds()), AccountConstant.SEND_VERIFY_CODE_INTERCAL_TS);
                        } catch (JSONException e) {
                           // Malformed JSON is rethrown from onNext after loading is hidden, so
                           // verifyCodePage is never reached.
                           throw new RuntimeException(e);
                       }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                        LogUtil.d("getVerifyCode onError:{}", e.getMessage());
                        // Shared error path used by the other requests here as well, always with
                        // true and -1.
                        HttpErrUtil.commonRequestErr(Utils.getApp(), true, -1, e);
                    }
                });
    }
    public void setPsd(String bid, String password) {
        repository.loginSetPwd(bid, password, new DefaultSubscriber<Account>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onNext(Account account) {
                super.onNext(account);
                view.hideLoading();
                // The account is stored before the view is notified, so the view already sees the
                // logged-in state.
                AccountManager.login(account);
                view.setPsd(account);
                // A follow-up request whose result is only written to prefs.
                loginCheck(account.getBid());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
                HttpErrUtil.commonRequestErr(Utils.getApp(), true, -1, e);
            }
        });
    }

    public void configResetPwd(String pwd, String sssId) {
        // The repository takes sssId before pwd, the reverse of this method's parameter order.
        repository.configResetPwd(sssId, pwd, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                view.hideLoading();
                // Passing null to setPsd marks a password reset rather than a new login.
                view.setPsd(null);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
                HttpErrUtil.commonRequestErr(Utils.getApp(), true, -1, e);
            }
        });
    }

    public void loginCheck(String bid) {
        // No onStart or onError here, so no loading is shown and failures get only
        // DefaultSubscriber's default handling. The result is saved as JSON under "sp_login_info".
        repository.loginCheck(bid, new DefaultSubscriber<LoginNewEntity>() {
            @Override
            public void onNext(LoginNewEntity loginNewEntity) {
                super.onNext(loginNewEntity);
                SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(loginNewEntity));
            }
        });
    }

    /**
     * On success this follows the same order as setPsd: store the account, notify view.selectUser,
     * then run loginCheck.
     */
    public void selectUser(String bid, String sssId) {
        // Errors hide the loading and go through the common request error handling.
        repository.loginDoUser(bid, sssId, new DefaultSubscriber<Account>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onNext(Account account) {
                super.onNext(account);
                view.hideLoading();
                AccountManager.login(account);
                view.selectUser(account);
                loginCheck(account.getBid());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
                HttpErrUtil.commonRequestErr(Utils.getApp(), true, -1, e);
            }
        });
    }


}
