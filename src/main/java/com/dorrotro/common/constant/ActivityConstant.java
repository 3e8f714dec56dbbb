/*
 * Holds distinct integer request codes, 275 to 277 and 279 to 280, so a returned result can be
 * matched to the request that started it.
 */
package com.dorrotro.common.constant;

/**
 * Activity 请求码相关
 */
public class ActivityConstant {

    public static final int CAMERA_REQCODE_SELECT       = 275;//手机相机
    public static final int EXPLORER_REQCODE_SELECT     = 276;//系统相册
    public static final int CROP_REQCODE_SELECT         = 277;

    public static final int PHOTO_PICKER_REQUEST_CODE              = 279;
    public static final int PHOTO_PICKER_MULTI_SELECT_REQUEST_CODE = 280;

    private ActivityConstant(){}
}
