/*
 * Holds the request code and intent extra keys that callers and the local album pages share. It
 * also holds the codes saying where the preview page was opened from, and a helper that reads the
 * selected image paths back out of a result intent.
 */
package com.ixvirio.localalbum.tool;

import android.content.Intent;

/**
 * 本地相册常量与方法类
 * 
 */
public final class LocalAlbum {

	/**
	 * 选择图片请求码
	 */
	public final static int CODE_SELECT_IMG = 2732;
	/**
	 * 是否单图模式的key
	 */
	public static final String KEY_SINGLE_SELECT_MODE = "single_mode";
	/**
	 * 新增的是否单图模式的key
	 */
	public static final String KEY_IS_SINGLE_MODE = "new_is_single_mode";
	/**
	 * 选择图片上限key
	 */
	public static final String KEY_SELECT_LIMIT = "image_count";
	/**
	 * 选中图片路径key
	 */
	public static final String KEY_SELECTED_IMG = "selected_img";
	/**
	 * 是否可预览的key
	 */
	public static final String KEY_NEED_PREVIEW = "need_preview";
	/**
	 * 是否需要原图的key
	 */
	public static final String KEY_NEED_ORIGINAL_IMAGE = "need_original_image";
	/**
	 * 是否需要全部原图的key
	 */
	public static final String KEY_NEED_ORIGINAL_ALL = "need_original_all";
	/**
	 * 是否原图key
	 */
	public static final String KEY_IS_ORIGINAL = "is_original";
	/**
	 * 原图路径key(原图路径列表)
	 */
	public static final String KEY_ORIGINAL_IMAGES = "original_images";
	/**
	 * 进入相册选图按钮文案key
	 */
	public static final String KEY_ENTER_BTN_TEXT = "enter_btn_text";

	/**
	 * Private so the class is used only through its static members.
	 */
	private LocalAlbum() {
	}

	/**
	 * 本地相册页面，预览页从哪里跳转过来
	 *
	 */
	public interface PreviewFrom {
		/**
		 * Plain int codes, distinct from one another, telling the preview page which entry point
		 * opened it.
		 */
		int def = 0;
		int multiSelect = 1;
		int singleSelect = 2;
		int download = 3;
	}

	/**
	 * 键名获取已选中的图片地址
	 * @param intent
	 * @return
	 */
	public static String[] getSelectedImg(Intent intent) {
		//获取已选中的图片地址
		return intent.getStringArrayExtra(KEY_SELECTED_IMG);
	}

}
