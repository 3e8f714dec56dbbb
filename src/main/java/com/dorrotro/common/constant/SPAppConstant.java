/*
 * Lists the key names for app-level values kept in local storage. They cover device and login
 * state, identifiers, update-check timing, configuration URLs and flags, image quality settings
 * and support contact settings. Only names live here, so two constants with the same value would
 * address the same stored entry; every value in the class is currently distinct. It also carries
 * three complete default router URIs, one per SP_APP_DEFAULT_VALUE_URL_ constant. The private
 * constructor blocks instantiation.
 */
package com.dorrotro.common.constant;

/**
 * 本地沙盒缓存相关key
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class SPAppConstant {

    //----------------------------------------- 应用级属性 -----------------------------------------//
    public static final String EVALUATE_TIPS = "evaluate_tips";

    //---------------------运营--------

    public static final String DEVICE_INFO = "device_info";

    // The QQ, Weibo and Xiaomi keys follow the same "<name>_login" value pattern as WECHAT_LOGIN
    // further down.
    public static final String QQ_LOGIN  = "qq_login";

    public static final String WEIBO_LOGIN  = "weibo_login";

    public static final String XIAOMI_LOGIN  = "xiaomi_login";

    //----------------------------------------- 应用级属性 -----------------------------------------//
    public static final String SP_APP_KEY_ADJUST = "app_adjust_ts";
    // SP_APP_KEY_ADJUST ("app_adjust_ts") and SP_APP_KEY_LAST_ADJUST_TIME ("app_last_adjust_time")
    // are separate keys, so each is stored and read on its own.
    public static final String SP_APP_KEY_APP_ID = "app_id";
    public static final String SP_APP_KEY_UUID = "app_uuid";
    public static final String SP_APP_KEY_DAEMON_ID = "daemon_id";
    public static final String SP_APP_KEY_PUSH_TOKEN = "app_push_token";

    public static final String SP_APP_KEY_LAST_ADJUST_TIME = "app_last_adjust_time";
    public static final String SP_APP_PRIVACY_PROTOCOL_SHOW = "privacy_protocol_show";

    public static final String SP_APP_KEY_MOB_REGISTER_ID = "mob_register_id";
    public static final String SP_APP_KEY_PUSH_REGISTER_ID = "push_register_id";

    public static final String SP_APP_KEY_HIDE_SWITCH = "hide_switch_config";

    public static final String MINE_SHOPPING_ADDRESS = "mine_shopping_address";

    public static final String TRADE_SHOPPING_ADDRESS_URL = "trade_shopping_address";

    // The value starts with "all_", which the field name does not show; search by the constant,
    // not by a name derived from it.
    public static final String SP_NOTIFICATION_PERMISSION_REQUEST_RECORD = "all_notification_permission_request_record";
    public static final String WECHAT_LOGIN = "wechat_login";

    //点击欢迎页跳转配置 -> 默认首页 某个页面
    public static final String SP_APP_KEY_MAIN_PAGE_TAB_INDEX = "main_page_index";
    public static final String LAST_CHECK_UPDATE = "last_check_update";
    public static final String NEXT_UPDATE_TS = "next_update_ts";
    public static final String LAST_CANCEL_UPDATE = "last_cancel_update";


    // The value "recharge_agree" does not echo the field name, so find it through this constant.
    public static final String CONFIG_CHARGE_AGREEMENT_URL = "recharge_agree";
    public static final String DIGEST = "digest";
    public static final String IS_CLOSE_AI_CHAT = "is_close_ai_chat";

    //----------------------------------------- 应用级全局配置 -------------------------------------//
    public static final String CONFIG_CHANGED_DATA = "config_changed_data";
    public static final String CONFIG_HELP_PAGE = "help_page";
    public static final String CONFIG_WEBVIEW_DEBUG = "webview_debug";

    // The stored values here are bare words such as "privacy" and "agreement", not prefixed like
    // the field names, so any other key with the same word in the same store would address the
    // same entry.
    public static final String SP_WC_CODE = "not_received_code"; // 未收到验证码弹窗相关缓存
    public static final String SP_WC_PRIVACY = "privacy"; // 隐私邮箱
    public static final String SP_WC_PRIVACY_CHILD = "privacy_child"; // 儿童隐私邮箱
    public static final String SP_WC_AGREEMENT = "agreement"; // 用户协议邮箱

    //----------------------------------------- 壁纸头像上传 ---------------------------------------//
    public static final String SP_APP_KEY_IMAGE_UPLOAD_QUALITY = "image_upload_quality";
    public static final String SP_APP_KEY_IMAGE_DOWNLOAD_QUALITY = "image_download_quality";

    //----------------------------------------- 微信客服配置 ---------------------------------------//
    public static final String WX_CUSTOMER_URL = "wx_customer_url";

    //----------------------------------------- 微信公司ID配置 ---------------------------------------//
    public static final String WX_COMPANY_ID = "wx_company_id";


    public static final String WEBSITE = "website";
    public static final String ADD_MEMBER_MAX_NUMBER = "add_member_max_number";
    public static final String  SP_SCORE_LIST_URL    = "score_list_url";


    //登录相关缓存数据
    public static final String SP_LOGIN_TYPE = "sp_login_type";
    public static final String SP_LOGIN_INFO = "sp_login_info";
    public static final String PWD_LOGIN = "pwd_login";
    public static final String SP_REQUEST_STORAGE_PERMISSION = "sp_request_storage_permission";

    // A complete router URI used as the default value for the terms link; its params query value
    // is percent-encoded, so any edit must keep that encoding.
    public static final String SP_APP_DEFAULT_VALUE_URL_ABOUT_PROTO = "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fterms.html%22%7D";
    // Same form as the terms URI above, for the privacy link.
    public static final String SP_APP_DEFAULT_VALUE_URL_ABOUT_POLICY = "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fprivacy.html%22%7D";
    // Same form again, for the children's privacy link.
    public static final String SP_APP_DEFAULT_VALUE_URL_ABOUT_POLICY_CHILD = "zypd://zypd.router.webview?params=%7B%22url%22%3A%22https%3A%2F%2Fapp.example%2Fagreement%2Fprivacykid.html%22%7D";



    private SPAppConstant(){}

}
