/*
 * Handles SMS code flows for account actions: onResendClick asks LoginRepository for a code,
 * reports success to analytics, sends a VerifyCodeView to the code-entry page and records the send
 * time in the app cache. onVerityAction checks an entered code, then uses the returned sid for one
 * follow-up chosen by verifyType: a phone login, a third-party bind login, a phone change, a
 * logoff, or a plain success callback. Every result goes back through the shared ILoadingView,
 * which is cast to a narrower view interface only when it implements one. onDestroy detaches all
 * SMSHelp handlers.
 */
package com.dorrotro.feature.account.presenter;

import android.os.Bundle;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.event.ExceptionEvent;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.event.ChangePhoneEvent;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.LoginRepository;
import com.dorrotro.feature.account.repository.SMSHelp;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.datasoure.LoginDatasource;
import com.dorrotro.feature.account.repository.entity.LoginEntity;
import com.dorrotro.feature.account.repository.entity.news.CheckVerifyCodeEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.CheckVerifyCodeView;
import com.dorrotro.feature.account.view.LoginView;
import com.dorrotro.feature.account.view.VerifyCodeView;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码、验证验证码、重新获取验证码
 */
public class PhoneVerifyPresenter extends AccountPresenter {

    /**
     * Built in the constructor over a new LoginDatasource and LoginApi; every network call made by
     * this presenter goes through it.
     */
    private final LoginRepository loginRepository;
    /**
     * Held here so the callbacks can test it with instanceof against VerifyCodeView,
     * CheckVerifyCodeView and LoginView and cast it to reach their extra methods.
     */
    private final ILoadingView view;

    public PhoneVerifyPresenter(ILoadingView view, AccountRepository accountRepository) {
        super(view, accountRepository);
        this.view = view;
        loginRepository = new LoginRepository(new LoginDatasource(new LoginApi()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SMSHelp is a singleton that outlives this presenter, so handlers registered on it would
        // otherwise stay attached after the screen is gone.
        SMSHelp.getInstance().unregisterAllEventHandler();
    }


    /**
     * Requests an SMS code for phone and verifyType. The quiet flag only affects onStart: the
     * loading indicator is shown when quiet is true.
     */
    public void onResendClick(final String phone, final int verifyType, final boolean quiet) {
        loginRepository.getVerifyCode(phone, verifyType, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (quiet) {
                    view.showLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
                LogUtil.d("getVerifyCode error:{}", e.getMessage());
                // Hides the indicator, then hands the error to the shared HTTP error handler with
                // code -1.
                HttpErrUtil.commonRequestErr(Utils.getApp(), true, -1, e);
            }

            @Override
            public void onNext(String result) {
                super.onNext(result);

                // Only a VerifyCodeView gets the analytics event and the page change; any other
                // view just has loading hidden and the send time cached.
                if (view instanceof VerifyCodeView) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Defaults to 0 when the response has no platform field. The value travels
                        // to the verify page and is later passed back into onVerityAction.
                        int platform = jsonObject.optInt("platform", 0);
                        Map<String,String> map=new HashMap<>();
                        map.put("platform",String.valueOf(platform));
                        map.put("verify_type",String.valueOf(verifyType));
                        MobclickAgent.onEvent(Utils.getApp(),"com.ixvirio.sms.success",map);
                        LogUtil.d("report umeng key:{} value :{}","com.ixvirio.sms.success",map);
                        //　跳转验证验证码的页面
                        ((VerifyCodeView) view).verifyCodePage(phone, verifyType,platform, new Bundle());
                    } catch (JSONException e) {
                        // A response that is not a JSON object is rethrown unchecked, so the
                        // hideLoading and cache write below are skipped.
                        throw new RuntimeException(e);
                    }
                }
                view.hideLoading();
                // Stores the current adjusted seconds under the MD5 of phone concatenated with
                // verifyType, so phone "555" with type 2 is keyed by the hash of "5552". The entry
                // expires after SEND_VERIFY_CODE_INTERCAL_TS, which lets a reader of this key see
                // that a code went out recently.
                AppTools.getAppCache().put(Md5Utils.encrypt(phone + verifyType), String.valueOf(TimeTools.getAdjustCurrentSeconds()), AccountConstant.SEND_VERIFY_CODE_INTERCAL_TS);
            }
        });
    }


    /**
     * infoBundle is read only for VERIFY_TYPE_BIND_THIRD, and it must then hold a serialized
     * LoginEntity under "thirdData".
     */
    public void onVerityAction(final String phone, final int platform, final String VerifyCode, final int verifyType, final Bundle infoBundle) {

        loginRepository.checkVerifyCode(phone, platform, verifyType, VerifyCode, new DefaultSubscriber<CheckVerifyCodeEntity>() {

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.d("checkVerifyCode error:{}", e.getMessage());
                view.hideLoading();
                HttpErrUtil.commonRequestErr(Utils.getApp(), true, -1, e);
                // Only a CheckVerifyCodeView gets its entered code cleared after a failed check.
                if (view instanceof CheckVerifyCodeView) {
                    //如果验签失败,需要清理才能
                    ((CheckVerifyCodeView) view).clearCode();
                }
            }

            @Override
            public void onNext(CheckVerifyCodeEntity entity) {
                super.onNext(entity);
                LogUtil.d("checkVerifyCode :{}", AppTools.getGson().toJson(entity));
                // Loading is hidden here, but each follow-up call below shows it again in its own
                // onStart.
                view.hideLoading();
                LogUtil.d("thirdData verifyType:{}", verifyType);
                if (verifyType == AccountConstant.VERIFY_TYPE_LOGIN) {
                    LogUtil.d("loginWith1");
                    loginWithCode(phone, "", "", "", entity.getSid(), verifyType);
                } else if (verifyType == AccountConstant.VERIFY_TYPE_BIND_THIRD) {
                    // If no entity is stored under "thirdData", this branch makes no further call.
                    LoginEntity loginEntity = (LoginEntity) infoBundle.getSerializable("thirdData");
                    if (loginEntity != null) {
                        LogUtil.d("thirdData:{}", AppTools.getGson().toJson(loginEntity));
                        // Sends the third-party openId, token and name together with the phone and
                        // the sid from the check.
                        loginWithCode(phone, loginEntity.getOpenId(), loginEntity.getToken(), loginEntity.getThirdName(), entity.getSid(), verifyType);
                    }

                } else if (verifyType == AccountConstant.VERIFY_TYPE_CHANGE) {
                    configChangePhone(entity.getSid(), phone);
                } else if (verifyType == AccountConstant.VERIFY_TYPE_LOGOFF) {
                    configLogoff(entity.getSid());
                } else {
                    // Every other verify type ends here, handing the entered code and the sid to
                    // the view.
                    if (view instanceof CheckVerifyCodeView) {
                        LogUtil.d("loginWith2");
                        ((CheckVerifyCodeView) view).checkSuccess(VerifyCode, entity.getSid());
                    }

                }
            // Runs after every branch. It stamps the time under the MD5 of phone concatenated with
            // platform and lets the entry expire after 60 seconds.
            AppTools.getAppCache().put(Md5Utils.encrypt(phone+platform), String.valueOf(TimeTools.getAdjustCurrentSeconds()), 60);
            }
        });
    }

    /**
     * Sends the sid and the new phone number. On success the returned Account replaces the stored
     * one before the change event is posted on the main thread.
     */
    private void configChangePhone(String sid, final String phone) {
        loginRepository.configChangePhone(sid, phone, new DefaultSubscriber<Account>() {

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onNext(Account account) {
                super.onNext(account);
                view.hideLoading();
                LogUtil.d("AccountManager.isLogin:{}", AccountManager.isLogin());
                //　数据 更新
                AccountManager.update(account);
                //　手机号绑定成功
                EventBus.postMain(ChangePhoneEvent.class).changeBindPhoneSuccess(account.getPhone());
                // The phone number is passed in the slot that onVerityAction's default branch
                // fills with the entered code.
                if (view instanceof CheckVerifyCodeView) {
                    ((CheckVerifyCodeView) view).checkSuccess(phone, sid);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
                // A BizException goes to the view's checkError. Any other error, or any view that
                // is not a CheckVerifyCodeView, is posted on the main thread as an ExceptionEvent.
                if (view instanceof CheckVerifyCodeView && e instanceof BizException) {
                    ((CheckVerifyCodeView) view).checkError((BizException) e);
                } else {
                    EventBus.postMain(ExceptionEvent.class).onHttpException(null, true, e);
                }
            }
        });
    }

    private void configLogoff(String sid) {
        loginRepository.configLogoff(sid, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onNext(String result) {
                super.onNext(result);
                view.hideLoading();
                //注销登录
                AccountManager.logout();
                // Blanks the stored login info and clears the per-user preferences, so the
                // logged-off account leaves nothing in these stores.
                SPTools.getAppSP().put("sp_login_info", "");
                SPTools.getUserSP().clear();
                // The view is given an empty string in place of a code, together with the sid.
                if (view instanceof CheckVerifyCodeView){
                    ((CheckVerifyCodeView) view).checkSuccess("",sid);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
                if (view instanceof CheckVerifyCodeView && e instanceof BizException) {
                    ((CheckVerifyCodeView) view).checkError((BizException) e);
                } else {
                    EventBus.postMain(ExceptionEvent.class).onHttpException(null, true, e);
                }
            }

        });
    }

    /**
     * The openId, token and thirdName arguments are empty strings on the plain phone-login path
     * and hold the third-party values on the bind path.
     */
    private void loginWithCode(String phone, String openId, String token,String thirdName,String sid,int loginType) {
        loginRepository.clientLogin(phone, openId, token, thirdName,sid, loginType, new DefaultSubscriber<LoginNewEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onNext(LoginNewEntity loginEntity) {
                super.onNext(loginEntity);
                LogUtil.d("clientLogin:{} === {}",loginEntity.getBid(),loginType);
                // Only a LoginView receives the LoginNewEntity. The login type is cached on every
                // success.
                if (view instanceof LoginView) {
                    ((LoginView) view).login(loginEntity);
                }
                //缓存登陆的信息 方式
                SPTools.getAppSP().put("sp_login_type", loginType);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.hideLoading();
            }
        });

    }
}
