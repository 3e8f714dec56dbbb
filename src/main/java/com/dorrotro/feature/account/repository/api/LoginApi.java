/*
 * Builds each account-related HTTP request by appending a fixed path to the executor's server
 * address and sending a parameter map through httpExecutor, which returns the parsed response as
 * an Observable of the given type. Profile, config-center, time sync, logout and the version
 * checks use GET; the rest post. getVerifyCodeBySMSSDK goes through the SMS SDK and SMSHelp
 * instead, resetting the shared handler before each send. The VERIFY_CODE_TYPE constants are the
 * values sent as verify_type.
 */
package com.dorrotro.feature.account.repository.api;

import cn.smssdk.SMSSDK;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.api.http.UploadTokenApi;
import com.dorrotro.common.tools.PushTools;
import com.dorrotro.feature.account.repository.SMSHelp;
import com.dorrotro.feature.account.repository.entity.VersionUpgradeEntity;
import com.dorrotro.feature.account.repository.entity.news.CheckVerifyCodeEntity;
import com.dorrotro.feature.account.repository.entity.news.ConfigCenterEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.repository.entity.news.MobEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * @Description: 登录相关Api
 */
public class LoginApi extends UploadTokenApi {
    /**
     * 获取验证码
     */
    public static final String GET_VERIFY_CODE = "/zypd_user/v1/sms/get_verify_code";
    /**
     * 验证验证码
     */
    public static final String CHECK_VERIFY_CODE = "/zypd_user/v1/sms/client_verify_code";
    /**
     * 移动一键登录验证
     */
    public static final String CLIENT_QUICK_VERIFY = "/zypd_user/v1/sms/client_quick_verify";
    /**
     * 移动一键登录专用接口
     */
    public static final String CLIENT_LOGIN = "/zypd_user/v1/login/do";
    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "/zypd_user/v1/config/get_profile";
    /**
     * 获取配置中心配置
     */
    public static final String GET_CONFIG_CENTER = "/zypd_mixer/v1/conf/get";
    /**
     * 检查登录
     */
    public static final String LOGIN_CHECK = "/zypd_user/v1/login/check";
    /**
     * 设置登录密码
     */
    public static final String LOGIN_SET_PWD = "/zypd_user/v1/login/set_pwd";
    /**
     * 验证登录密码
     */
    public static final String LOGIN_DO_USER = "/zypd_user/v1/login/do_user";
    /**
     * 验证设置密码
     */
    public static final String CONFIG_CHECK_PWD = "/zypd_user/v1/config/check_pwd";
    /**
     * 修改密码
     */
    public static final String CONFIG_RESET_PWD = "/zypd_user/v1/config/reset_pwd";
    /**
     * 修改手机号
     */
    public static final String CONFIG_CHANGE_PHONE = "/zypd_user/v1/config/change_phone";
    /**
     * 退出登录
     */
    public static final String CONFIG_LOGOUT = "/zypd_user/v1/config/logout";
    /**
     * 注销登录
     */
    public static final String CONFIG_LOGOFF = "/zypd_user/v1/config/logoff";
    /**
     * 获取版本升级信息
     */
    private static final String API_GET_VERSION_UPGRADE = "/zypd_mixer/v1/app_ver/upgrade_check";
    /**
     * 获取最新版本升级设置
     */
    private static final String API_GET_VERSION_UPGRADE_MANUAL = "/zypd_mixer/v1/app_ver/upgrade_check_setting";
    /**
     * 获取用户token设置
     */
    private static String API_GET_V1_TOKEN_SET = "/zypd_notice/v1/push/set";

    /**
     * 服务时间同步接口
     */
    private static final String TS_SYNC = "/zypd_mixer/v1/conf/ts_sync";


    /**
     * 验证码类型-登录
     */
    public static final int VERIFY_CODE_TYPE_LOGIN = 0;
    /**
     * 验证码类型-绑定微信
     */
    public static final int VERIFY_CODE_TYPE_BIND_WECHAT = 1;
    /**
     * 验证码类型- 密码
     */
    public static final int VERIFY_CODE_TYPE_ADMIN_PSD = 3;

    @Override
    public String createUrl(String api) {
        // This is plain concatenation; every path constant begins with '/', so the server address
        // should not end with one.
        return httpExecutor.getServerAddress() + api;
    }

    /**
     * 获取验证码
     *
     * @param phone    　电话号码
     * @param sendType 发送类型 0-登陆 1-绑定微信
     */
    public Observable<String> getVerifyCode(String phone, int sendType) {
        // Raw Map keys are the server's field names; sendType is sent as verify_type, the same key
        // that checkVerifyCode uses.
        Map data = new HashMap();
        data.put("phone", phone);
        data.put("verify_type", sendType);

        // The two trailing false flags are passed the same way by every call in this class except
        // checkVersionUpgradeWithManual, whose last flag is true.
        return httpExecutor.postWithObservable(createUrl(GET_VERIFY_CODE), data, String.class, false, false);
    }

    /**
     * 通过短信SDK获取验证码
     *
     * @param country 国家码，如"86"
     * @param phone   手机号码
     * @param tempId  模板编号
     */
    public Observable<String> getVerifyCodeBySMSSDK(String country, String phone, String tempId) {

        // Observable.create runs this block once per subscription, so every subscribe sends a new
        // SMS request.
        return Observable.create(subscriber -> {
            // Unregistering first detaches the previous request's handler and unsubscribes its
            // Subscriber, so results of this send reach only the new subscriber.
            SMSHelp.getInstance().unregisterEventHandler();
            SMSHelp.getInstance().registerEventHandler(subscriber);

            // Nothing is emitted here; SMSHelp's handler later pushes a JSON string or an error,
            // and no shown code ever calls onCompleted on this stream.
            SMSSDK.getVerificationCode(country, phone, tempId, null);
        });
    }

    /**
     * 验证验证码
     *
     * @param phone      电话号码
     * @param platform   平台类型
     * @param verifyType 验证码类型
     * @param verifyCode 　验证码
     */
    public Observable<CheckVerifyCodeEntity> checkVerifyCode(String phone, int platform, int verifyType, String verifyCode) {
        Map data = new HashMap();
        data.put("phone", phone);
        data.put("platform", platform);
        data.put("verify_type", verifyType);
        data.put("verify_code", verifyCode);
        return httpExecutor.postWithObservable(createUrl(CHECK_VERIFY_CODE), data, CheckVerifyCodeEntity.class, false, false);
    }


    /**
     * 移动一键登录验证
     *
     * @param opToken  　业务操作生成的token
     * @param token    sdk初始化认证返回的token
     * @param operator 移动返回业务标识券商名称
     *                 <p>
     *                 移动: CMCC
     */
    public Observable<MobEntity> clientQuickVerify(String opToken, String token, String operator) {
        // Keys are the snake_case server fields, and the values are put in as given.
        Map param = new HashMap();
        //业务操作生成的token
        param.put("op_token", opToken);
        //sdk初始化认证返回的token
        param.put("token", token);
        //移动返回业务标识券商名称
        param.put("operator", operator);

        return httpExecutor.postWithObservable(createUrl(CLIENT_QUICK_VERIFY), param, MobEntity.class, false, false);
    }

    /**
     * 微信登录
     *
     * @param phone         用户手机号
     * @param openId        微信的openip
     * @param authToken     微信认证的token
     * @param thirdNickname 微信的昵称
     * @param sid           短信sdk 第二次获取验证码 返回的sid
     * @param loginType     登录类型
     */
    public Observable<LoginNewEntity> clientLogin(String phone, String openId, String authToken, String thirdNickname, String sid, int loginType) {
        Map param = new HashMap();
        //用户手机号
        param.put("phone", phone);
        //微信的openip
        param.put("open_id", openId);
        //微信认证的token
        param.put("auth_token", authToken);
        //微信的昵称
        param.put("third_nickname", thirdNickname);
        //短信sdk 第二次获取验证码 返回的sid
        param.put("sid", sid);
        // loginType is sent as a bare int; its allowed values are not defined in this class.
        param.put("login_type", loginType);
        return httpExecutor.postWithObservable(createUrl(CLIENT_LOGIN), param, LoginNewEntity.class, false, false);
    }

    /**
     * 获取用户信息
     */
    public Observable<Account> getUserInfo() {
        // No query parameters are needed, so null is passed as the params map, as configLogout and
        // the version checks also do.
        return httpExecutor.getWithObservable(createUrl(GET_USER_INFO), null, Account.class, false, false);
    }


    /**
     * 获取配置中心配置
     */
    public Observable<ConfigCenterEntity> getConfigCenter(String digest) {
        Map data = new HashMap();
        // digest is the only parameter sent with the config-center GET.
        data.put("digest", digest);
        return httpExecutor.getWithObservable(createUrl(GET_CONFIG_CENTER), data, ConfigCenterEntity.class, false, false);
    }

    /**
     * 获取用户token设置
     */
    public Observable get_V1_Token_Set(String token, String thirdToken) {
        // The return type is a raw Observable, so callers get no element type even though the
        // response is read as a String.
        Map param = new HashMap();
        // mid takes the token argument and tid takes thirdToken; phone_type comes from PushTools
        // rather than from the caller.
        param.put("mid", token);
        param.put("tid", thirdToken);
        param.put("phone_type", PushTools.getPushType());
        return httpExecutor.postWithObservable(createUrl(API_GET_V1_TOKEN_SET), param, String.class, false, false);
    }

    /**
     * 服务时间同步接口
     */
    public Observable<String> syncTs() {
        Map params = new HashMap();
        // Sends the device clock in whole seconds using integer division, e.g. 12345678 ms becomes
        // 12345.
        params.put("timestamp", System.currentTimeMillis() / 1000);

        return httpExecutor.getWithObservable(createUrl(TS_SYNC), params, String.class,false,false);
    }

    /**
     * 检查登录
     */
    public Observable<LoginNewEntity> loginCheck(String bid) {
        Map param = new HashMap();
        // loginCheck, loginSetPwd and loginDoUser all send bid under the same key.
        param.put("bid", bid);
        return httpExecutor.postWithObservable(createUrl(LOGIN_CHECK), param, LoginNewEntity.class, false, false);
    }

    /**
     * 设置登录密码
     */
    public Observable<Account> loginSetPwd(String bid, String password) {
        Map param = new HashMap();
        param.put("bid", bid);
        // The password goes into the map exactly as passed; nothing in this method transforms it.
        param.put("password", password);
        return httpExecutor.postWithObservable(createUrl(LOGIN_SET_PWD), param, Account.class, false, false);
    }

    /**
     * 验证登录密码
     */
    public Observable<Account> loginDoUser(String bid, String token) {
        Map param = new HashMap();
        param.put("bid", bid);
        param.put("token", token);
        return httpExecutor.postWithObservable(createUrl(LOGIN_DO_USER), param, Account.class, false, false);
    }

    /**
     * 验证设置密码
     */
    public Observable<String> configCheckPwd(String password) {
        Map param = new HashMap();
        param.put("password", password);
        return httpExecutor.postWithObservable(createUrl(CONFIG_CHECK_PWD), param, String.class, false, false);
    }

    /**
     * 修改管理后台密码
     *
     * @param sid 验证码sid
     * @param psd 新密码
     */
    public Observable<String> configResetPwd(String sid, String psd) {
        Map param = new HashMap();
        param.put("sid", sid);
        // The argument named psd is sent under the key password.
        param.put("password", psd);
        return httpExecutor.postWithObservable(createUrl(CONFIG_RESET_PWD), param, String.class, false, false);
    }

    /**
     * 修改手机号
     *
     * @param phone 手机号
     * @param sid   验证码sid
     */
    public Observable<Account> configChangePhone(String sid, String phone) {
        // The argument order is (sid, phone), although the Javadoc lists phone first; both are
        // Strings, so a swap would still compile.
        Map param = new HashMap();
        param.put("sid", sid);
        param.put("phone", phone);
        return httpExecutor.postWithObservable(createUrl(CONFIG_CHANGE_PHONE), param, Account.class, false, false);
    }

    /**
     * 退出登录
     */
    public Observable<String> configLogout() {
        // Logout is a GET with no parameters, while logoff posts an sid.
        return httpExecutor.getWithObservable(createUrl(CONFIG_LOGOUT), null, String.class, false, false);
    }

    /**
     * 注销登录
     */
    public Observable<String> configLogoff(String sid) {
        Map param = new HashMap();
        param.put("sid", sid);
        return httpExecutor.postWithObservable(createUrl(CONFIG_LOGOFF), param, String.class, false, false);
    }

    /**
     * 获取最新版本升级信息
     */
    public Observable<VersionUpgradeEntity> checkVersionUpgrade() {
        // This and the manual variant differ only in the path and in the last executor flag.
        return httpExecutor.getWithObservable(createUrl(API_GET_VERSION_UPGRADE), null, VersionUpgradeEntity.class, false, false);
    }

    /**
     * 获取最新版本升级设置
     */
    public Observable<VersionUpgradeEntity> checkVersionUpgradeWithManual() {
        // This is the only call in the class that passes true as the last executor flag.
        return httpExecutor.getWithObservable(createUrl(API_GET_VERSION_UPGRADE_MANUAL), null, VersionUpgradeEntity.class, false, true);
    }



}
