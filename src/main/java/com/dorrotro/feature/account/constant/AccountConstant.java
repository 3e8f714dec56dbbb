/*
 * Shared keys and codes for the account screens: bundle and argument keys, phone-status codes, SMS
 * platform codes, verify-type codes and the resend interval. The private constructor keeps it from
 * being instantiated.
 */
package com.dorrotro.feature.account.constant;

public class AccountConstant {
    public static final String PHONE_STATUS = "phone_status";
    public static final String CLICK_PHONE_STATUS = "click_phone_status";
    /**
     * Values stored under PHONE_STATUS; JsBindPhoneApi passes BIND_PHONE_STATUS.
     */
    public static final int BIND_PHONE_STATUS = 17;
    public static final int UPDATE_PHONE_STATUS = 18;
    public static final int REGISTER_LOGIN_PHONE_STATUS = 19;

    /**
     * In seconds; LoginNewPresenter uses it as the cache lifetime for the time a verify code was
     * sent.
     */
    public static final int SEND_VERIFY_CODE_INTERCAL_TS = 60;
    public static final int SMS_PLATFORM_TYPE_YUNPIAN = 0;
    public static final int SMS_PLATFORM_TYPE_MOB = 1;

    /**
     * The verify-type codes are not contiguous: 0, 1, 3, 4 and 5.
     */
    public static final int VERIFY_TYPE_BIND_THIRD = 1;
    public static final int VERIFY_TYPE_LOGIN = 0;
    public static final int VERIFY_TYPE_FIND_PASSWD = 3;

    /**
     * 注销账号验证类型
     */
    public static final int VERIFY_TYPE_LOGOFF = 4;
    public static final int VERIFY_TYPE_CHANGE = 5;

    /**
     * 手机号
     */
    public static final String PHONE = "phone";

    /**
     * 验证码
     */
    public static final String VERIFY_CODE = "verity_code";

    public static final String VERIFY_PLATFORM = "verity_platform";

    /**
     * 验证码类型
     */
    public static final String VERIFY_TYPE = "verity_type";
    public static final String SID = "sig";

    public static final String LOGIN_INFO = "loginInfo";
    private AccountConstant() {
    }
}
