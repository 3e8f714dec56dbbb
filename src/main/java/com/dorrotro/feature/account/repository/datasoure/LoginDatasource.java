/*
 * Remote data source for verification codes, login steps and account settings. Almost every method
 * hands its arguments straight to the injected LoginApi and returns that Observable unchanged. The
 * exception is getVerifyCode, which parses the JSON reply and may chain a second request through
 * the SMS SDK. A session id (sid) is passed through loginCheck, loginSetPwd, loginDoUser and the
 * settings calls. The LoginApi given to the constructor is shared with the base class.
 */
package com.dorrotro.feature.account.repository.datasoure;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.entity.news.CheckVerifyCodeEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.repository.entity.news.MobEntity;
import com.dorrotro.lib.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * <pre>
 * 描    述：登录相关
 *
 * </pre>
 */
@SuppressWarnings("unused")
public class LoginDatasource extends BaseRemoteDatasource {

    /**
     * This is the same instance that is passed to super, so both layers talk to one LoginApi.
     */
    private final LoginApi loginApi;

    /**
     * The loginApi argument is not null-checked here; every method dereferences it when called.
     */
    public LoginDatasource(LoginApi loginApi) {
        super(loginApi);
        this.loginApi = loginApi;
    }

    /**
     * 获取验证码
     *
     * @param user_name 用户名（通常为手机）
     * @param verify_id 验证码类型id
     * @return json
     */
    public Observable<String> getVerifyCode(String user_name, int verify_id) {
        // flatMap either re-emits the original response or replaces it with the SMS SDK request's
        // Observable.
        return loginApi.getVerifyCode(user_name, verify_id)
                .flatMap(response -> {
                    LogUtil.d("SSS getVerifyCode:{}", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "platform" key defaults to 0, so the raw response is returned.
                        int platform = jsonObject.optInt("platform", 0);
                        if (platform == 1) {
                            // platform 为 1 时改由短信 SDK 发送验证码（国内 ：86）
                            String template_id = jsonObject.optString("template", null);
                            // Example: the reply {"platform":1,"template":"t1"} triggers an SMS
                            // SDK call with country code "86", user_name and "t1", and the
                            // original reply is dropped.
                            return loginApi.getVerifyCodeBySMSSDK("86", user_name, template_id);
                        } else {
                            return Observable.just(response);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());
                        return Observable.just(response);
                    }
                });
    }

    /**
     * 检查验证码是否有效
     *
     * @param user_name 用户名（通常为手机）
     * @param platform 验证码发送平台
     * @param verify_type 验证码类型
     * @param code 用户输入的验证码
     * @return json
     */
    public Observable<CheckVerifyCodeEntity> checkVerifyCode(String user_name, int platform,
                                                             int verify_type, String code) {
        // Pass-through: the arguments are forwarded in the same order, and the typed result comes
        // from LoginApi.
        return loginApi.checkVerifyCode(user_name, platform, verify_type, code);
    }

    /**
     * 移动联通电信一键登录
     */
    public Observable<MobEntity> clientQuickVerify(String op_token, String token,
                                                   String operator) {
        // The three operator-verification tokens are forwarded untouched for the one-tap login.
        return loginApi.clientQuickVerify(op_token, token, operator);
    }

    /**
     * 登录
     */
    public Observable<LoginNewEntity> clientLogin(String phone,
                                                  String open_id, String auth_token,
                                                  String third_nickname, String sid,
                                                  int login_type) {
        // The parameter order must match LoginApi.clientLogin exactly, because most arguments are
        // Strings and the compiler cannot catch a swap.
        return loginApi.clientLogin(phone,
                open_id, auth_token,
                third_nickname, sid, login_type);
    }

    /**
     * 新登录 获取用户信息
     */
    public Observable<Account> getUserInfo() {
        return loginApi.getUserInfo();
    }

    /**
     * 新登录-登录第一步 登录检查
     */
    public Observable<LoginNewEntity> loginCheck(String sid) {
        // Step one; the returned LoginNewEntity comes straight from the API.
        return loginApi.loginCheck(sid);
    }

    /**
     * 新登录-登录第二步 设置密码
     *
     * @param pwd 新密码
     */
    public Observable<Account> loginSetPwd(String sid, String pwd) {
        // Step two uses the same sid as the check step.
        return loginApi.loginSetPwd(sid, pwd);
    }

    /**
     * 新登录-登录第三步
     */
    public Observable<Account> loginDoUser(String sid, String token) {
        // Step three completes login with the sid and a token, yielding an Account.
        return loginApi.loginDoUser(sid, token);
    }

    /**
     * 新登录-设置-验证密码
     *
     * @param pwd 密码
     */
    public Observable<String> configCheckPwd(String pwd) {
        return loginApi.configCheckPwd(pwd);
    }

    /**
     * 新登录-设置-重置密码
     *
     * @param pwd 新密码
     */
    public Observable<String> configResetPwd(String sid, String pwd) {
        // The reset call takes a sid, while configCheckPwd does not.
        return loginApi.configResetPwd(sid, pwd);
    }

    /**
     * 新登录-设置-更换手机
     *
     * @param phone 手机号
     */
    public Observable<Account> configChangePhone(String sid, String phone) {
        return loginApi.configChangePhone(sid, phone);
    }

    /**
     * 退出登录
     */
    public Observable<String> configLogout() {
        return loginApi.configLogout();
    }

    /**
     * 注销账号
     */
    public Observable<String> configLogoff(String sid) {
        // Account deletion requires a sid; logout does not.
        return loginApi.configLogoff(sid);
    }
}
