/*
 * Collects string keys for webview options such as title, URL, share fields, alert fields,
 * deeplink and origin, plus admin password keys and short account-step names. Each value is only a
 * key name, not the data stored under it. The private constructor blocks instantiation.
 */
package com.dorrotro.common.constant;

/**
 * 路由常量
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class RouterConstant {

    public static final String WEBVIEW_TITLE = "webview_title";
    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_HAS_SHARE_BTN = "webview_has_share_btn";
    public static final String WEBVIEW_EXIT_NEED_CONFIRM = "webview_exit_need_confirm";
    public static final String WEBVIEW_SHARE_TITLE = "webview_share_title";
    public static final String WEBVIEW_SHARE_ICON_URL = "webview_share_icon_url";
    public static final String WEBVIEW_SHARE_CONTENT = "webview_share_content";
    public static final String WEBVIEW_ENABLE_XEA_DOWNLOAD = "webview_enable_xea_download";

    public static final String WEBVIEW_ALERT_ID = "webview_alert_id";
    // The stored value has two underscores after "webview", so it differs from the field name; use
    // the constant instead of typing the name.
    public static final String WEBVIEW_ALERT_TITLE = "webview__alert_title";
    public static final String WEBVIEW_ALERT_CONTENT = "webview_alert_content";
    public static final String WEBVIEW_DEEPLINK = "webview_deeplink";
    public static final String ADMIN_PSD_SET = "admin_psd_set";
    public static final String ADMIN_PSD_RESET = "admin_psd_reset";
    public static final String WEBVIEW_FROM = "webview_from";

    // These five values are plain words with no prefix, unlike the webview keys above.
    public static final String ACCOUNT_REGISTER = "register";
    public static final String ACCOUNT_LOGIN = "login";
    public static final String ACCOUNT_VERIFY = "verify";
    public static final String ACCOUNT_PHONE = "phone";
    public static final String ACCOUNT_SUBMIT_REGISTER = "submit_register";

    private RouterConstant(){}
}
