/*
 * Gathers app-wide values: environment flags, HTTP timeouts and a retry count, notification IDs,
 * and the key strings under which server addresses are looked up. It also holds a few mutable
 * statics, notably the ad-showing flag, which lives in one static field shared by every caller in
 * the process. The private constructor keeps the class from being instantiated, so everything is
 * reached statically.
 */
package com.dorrotro.common.constant;

/**
 * 应用常量
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class Constant {

    // Callers can read and write this field directly, because it is public, or through the
    // accessors below; both paths touch the same static value.
    public static boolean chpAdsIsShowing = false;
    // Unlike the final constants, these three status codes are plain static ints, so the compiler
    // does not inline them and they can be reassigned at runtime.
    public static int TYPE_BANNED = 0; // 正常
    public static int TYPE_BANNED_24 = 1; // 24小时禁言
    public static int TYPE_LOG_OFF = 2;

    public static boolean isMove = false;

    public static final int PROGRESS_MAX = 100;

    public static final int PRODUCTION = 0;//正式
    public static final int TEST = 1;//测试

    // The three timeouts carry no unit in this class; HTTP_TIMES_RETRY is a count, 3.
    public static final int HTTP_TIMEOUT_CONNECT = 5;
    public static final int HTTP_TIMEOUT_READ = 10;
    public static final int HTTP_TIMEOUT_WRITE = 10;
    public static final int HTTP_TIMES_RETRY = 3;


    // The IDs 1000, 2000 and 10001 are kept distinct because posting a notification with an ID
    // already showing replaces that notification.
    public static final int NOTIFICATION_ID_LOW_MESSAGE = 1000;
    public static final int NOTIFICATION_ID_HIGH_MESSAGE = 2000;
    public static final int NOTIFICATION_ID_DOWNLOAD = 10001;

    // These are lookup key strings, not the addresses themselves.
    public static final String SERVER_ADDRESS_KEY_DEFAULT           = "default";
    public static final String SERVER_ADDRESS_KEY_SERVER_API           = "serverApiURL";
    //----------------------------------- 服务器路由地址常量定义 --------------------------------//
    public static final String SERVER_ADDRESS_KEY_APPS              = "appsURL";
    public static final String SERVER_ADDRESS_KEY_IMAGE_BASE        = "imageBaseURL";
    public static final String SERVER_ADDRESS_KEY_BASE              = "baseURL";
    public static final String SERVER_ADDRESS_KEY_GAME              = "gameURL";
    public static final String SERVER_ADDRESS_KEY_STREET            = "streetURL";
    public static final String SERVER_ADDRESS_KEY_VIDEO             = "shortVideoURL";
    public static final String SERVER_ADDRESS_KEY_OPEN              = "openURL";
    public static final String SERVER_ADDRESS_KEY_LAUNCHER              = "launchCustomURL";
    public static final String SERVER_ADDRESS_KEY_QINIU              = "qiniuURL";

    //----------------------------------- 消息/通知相关 -----------------------------------------//

    public static final int APP_BACKGROUN_RESUME_ID = 0;

    private Constant(){}

    public static boolean isChpAdsIsShowing() {
        return chpAdsIsShowing;
    }

    public static void setChpAdsIsShowing(boolean chpAdsIsShowing) {
        Constant.chpAdsIsShowing = chpAdsIsShowing;
    }
}
