/*
 * Holds shared constants: integer codes 1, 2 and 3 for error, success and confirm dialogs, and a
 * "params" key. It also holds string keys whose names mark last-fetch or last-request times for
 * street events, red hints, space, discover updates, notifications, config, config changes and
 * several ad slots. A further key is named for a user info update setting.
 */
package com.ixvirio.app.constant;

public class ParameterConstant {

    /**
     * 错误弹窗
     */
    public static final int ERROR_DIALOG = 0x1;
    /**
     * 正确弹窗
     */
    public static final int SUCCESS_DIALOG = 0x2;
    /**
     * 确认弹窗
     */
    public static final int CONFIRM_DIALOG = 0x3;

    public static final String PARAMS = "params";
    // 广场事件
    public static final String KEY_STREET_EVENT_LAST_GET_TIME = "key_street_event_last_get_time";
    /**
     * 红点提示
     */
    public static final String KEY_RED_HINTS_LAST_GET_TIME = "key_red_hints_last_get_time";

    /**
     * SPACE
     */
    public static final String KEY_SPACE_LAST_GET_TIME = "key_space_last_get_time";
    /**
     * 发现页更新功能的时间
     */
    public static final String LAST_DISCOVER_UPDATE = "key_last_discover_update_time";

    /**
     * Every key string here differs from the others, so values stored under one key never replace
     * those under another.
     */
    public static final String KEY_NOTIFY_LAST_GET_TIME = "key_notify_last_get_time";
    public static final String CONFIG_LAST_REQ_TIME = "key_config_last_req_time";
    public static final String CONFIG_CHANGED_LAST_REQ_TIME = "key_config_changed_last_req_time";


    public static final String HOME_ADS_LAST_REQ_TIME = "key_home_ads_last_req_time";
    public static final String DISCOVER_ADS_LAST_REQ_TIME = "key_discover_ads_last_req_time";
    public static final String NOTIFICATION_ADS_LAST_REQ_TIME = "key_notification_ads_last_req_time";



    public static final String SETTING_UPDATE_USER_INFO = "key_setting_update_user_info";

}
