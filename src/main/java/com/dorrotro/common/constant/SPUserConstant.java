/*
 * Lists key names for per-user values in local storage, such as photo album upload data and tags,
 * member and setting data, evaluation steps, last home visit, the done-task list and the notice
 * cache. Only names live here. The private constructor blocks instantiation.
 */
package com.dorrotro.common.constant;

/**
 * 本地沙盒缓存相关key
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class SPUserConstant {

    //----------------------------------------- 用户级属性 -----------------------------------------//

    //----------------------------------------- 照片墙----------------------------------------------//
    public static final String SP_USER_KEY_UPLOAD_DATA           = "photo_album_upload_data";
    public static final String SP_USER_KEY_UPLOAD_TAG           = "photo_album_upload_tag";
    public static final String SP_USER_KEY_VALID_MEMBER         = "launch_bg_key_valid_member";
    public static final String SP_USER_KEY_MEMBER_CONFIG         = "launch_bg_key_config";
    public static final String SP_USER_KEY_SKIN_PKG_PATH         = "skin_pkg_path";
    public static final String SP_ME_SETTING_DATA = "key_setting_data";
    // Unlike the other values here, this one ends with "_"; if a suffix is appended, as in
    // "key_setting_data_red_hit_read_" + "42", each suffix yields its own key.
    public static final String SP_ME_SETTING_DATA_RED_HIT_READ = "key_setting_data_red_hit_read_";

    // Four evaluation keys, "sp_evaluate_one" to "sp_evaluate_four"; another step needs a new
    // constant.
    public static final String SP_EVALUATE_ONE = "sp_evaluate_one";
    public static final String SP_EVALUATE_TWO = "sp_evaluate_two";
    public static final String SP_EVALUATE_THREE = "sp_evaluate_three";
    public static final String SP_EVALUATE_FOUR = "sp_evaluate_four";
    public static final String SP_HOME_LAST_VISIT = "key_home_last_visit";
    public static final String SP_TASK_TEST_LIST = "sp_task_test_list";//做过的任务列表

    public static final String SP_NOTICE_CACHE_DATA = "notice_cache_data";//公告请求缓存



    private SPUserConstant(){}

}
