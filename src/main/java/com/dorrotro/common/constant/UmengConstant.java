/*
 * Holds event name strings, plus five ZYPD_INDEX_ strings written in a dotted package-like form.
 * Most event values combine a code and a name, as in "A0101_Start_Normal_Click", and the codes
 * group them: A01 with start, A02 with login, A03 with registration and B02 with the me page. The
 * private constructor blocks instantiation.
 */
package com.dorrotro.common.constant;

/**
 * 业务常量
 */
@SuppressWarnings("unused")
public final class UmengConstant {
    public static final String ZYPD_INDEX_NOTIFY                        = "com.zhangyupaidui.notify";
    public static final String ZYPD_INDEX_CHAT                          = "com.zhangyupaidui.chat";
    public static final String ZYPD_INDEX_PRIZE                          = "com.zhangyupaidui.prize";
    public static final String ZYPD_INDEX_ME                             = "com.zhangyupaidui.me";
    public static final String ZYPD_INDEX_TASK                           = "com.zhangyupaidui.task";

    // app
    public static final String UMENG_UPLOAD_KEY_WC_APP_NORMAL_START     = "A0101_Start_Normal_Click";

    public static final String UMENG_UPLOAD_KEY_WC_APP_PUSH_START       = "A0102_Start_Push_Click";
    public static final String UMENG_UPLOAD_KEY_WC_APP_BACK_START       = "A0103_Start_Background_Click";

    // 登录
    public static final String UMENG_UPLOAD_KEY_WC_ONE_LOGIN           = "A0201_Login_Auto";
    public static final String UMENG_UPLOAD_KEY_WC_ONE_LOGIN_CLICK     = "A0202_Login_Auto_Click";
    public static final String UMENG_UPLOAD_KEY_WC_OTHER_PHONE_CLICK   = "A0203_Login_OtherPhone_Click";
    public static final String UMENG_UPLOAD_KEY_WC_LOGIN_WECHAR_CLICK  = "A0204_Login_WeChat_Click";
    /**
     * A0209 follows A0204 here, so the codes are not listed in numeric order.
     */
    public static final String UMENG_UPLOAD_KEY_WC_LOGIN_RECEICE_FAILED_CLICK = "A0209_Login_AuthCodeReceiveFailed_Click";

    public static final String UMENG_UPLOAD_KEY_WC_WECHAR_BIND_MOBILE   = "A0205_Login_WeChatBindMobile";

    // 注册
    public static final String UMENG_UPLOAD_KEY_WC_REGISTER_INFO_ENTER  = "A0301_PerfectInformationMethod";

    /**
     * Placed after the registration entry, but its code, A0207, carries the login prefix A02.
     */
    public static final String UMENG_UPLOAD_KEY_WC_LOGIN_AUTH_CODE  = "A0207_Login_AuthCode";

    /**
     * The code A02010 has five digits after the letter where the others have four.
     */
    public static final String UMENG_UPLOAD_KEY_WC_AUTH_CODE_RESEND  = "A02010_Login_AuthCodeResend_Click";

    public static final String UMENG_UPLOAD_KEY_MINE_PAY_SUCCESS_CLICK     = "B0203_Me_PaySucceed_Click";


    /**
     * The only event name here with no letter-and-digit code prefix.
     */
    public static final String UMENG_UPLOAD_KEY_MINE_CONFIG_CELL_CLICK     = "Me_ConfigCell_Click";


    /**
     * Uses a dotted form rather than the code-plus-name pattern of the other event names.
     */
    public static final String UMENG_UPLOAD_KEY_SMS_SUCCESS = "com.ixvirio.sms.success";

    private UmengConstant(){}
}
