package com.ixvirio.localalbum.tool;

import android.content.Context;

import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.localalbum.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * 相册图片工具类
 * 
 */
public final class AlbumTools {

	/**
	 * 默认大小
	 */
	private static final long MAX_FILE_SIZE = 20971520L;

	/**
	 * 检测图片内容、大小是否正常
	 * @param context
	 * @param path
	 * @return true:正常 false:不正常
	 */
	public static boolean checkImageSize(Context context, String path){
		//相册图片最终路径
		LogUtil.d("相册图片路径={}", path);
		// Checks run in order: empty, then broken, then size. A missing file gets the damaged
		// message, because isBigger treats it as not too big.
		if(StringUtils.isEmpty(path)){
			TipsToastTools.showErrorToastShort(context,R.string.image_damaged);
			return false;
		}else{
			//检测图片是否错误
			if(isBroken(path)){
				TipsToastTools.showErrorToastShort(context,R.string.image_damaged);
				return false;
			}
			//判断图片大小
			if(isBigger(path)){
				TipsToastTools.showErrorToastShort(context,R.string.image_exceeds_maximum);
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断图片是否有问题
	 *
	 * @param path
	 * @return true 为损坏
	 */
	public static boolean isBroken(String path){
		// Paths starting with "file" are parsed as URIs. Anything else is treated as a plain file
		// path.
		if(path.startsWith("file")){
			File file = null;
			try {
				file = new File(new URI(path));
			} catch (URISyntaxException e) {
				e.printStackTrace();
				// A path that cannot be parsed as a URI counts as broken, and so does a missing or
				// zero-length file.
				return true;
			}
			if(!file.exists()||file.length()<=0){
				return true;
			}else{
				return false;
			}
		}else{
			return isBrokenOld(path);
		}
	}

	/**
	 * 是否大于20M
	 * Check whether the size is larger than max size
	 *
	 * @return true; if the file is larger than 20m
	 */
	public static boolean isBigger(String path){
		if(path.startsWith("file")){
			File file = null;
			try {
				file = new File(new URI(path));
			} catch (URISyntaxException e) {
				e.printStackTrace();
				// A path that cannot be parsed as a URI counts as too big, so checkImageSize
				// rejects it either way.
				return true;
			}
			if(!file.exists()){
				return false;
			}else{
				// MAX_FILE_SIZE is 20 * 1024 * 1024 = 20971520 bytes. A file of exactly that size
				// passes.
				return file.length() > MAX_FILE_SIZE ? true : false;
			}
		}else{
			return isBiggerOld(path);
		}
	}
	
	/**
	 * 判断图片是否有问题
	 *
	 * @param path
	 * @return true 为损坏
	 */
	public static boolean isBrokenOld(String path){
		File file = new File(path);
		if(!file.exists()||file.length()<=0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 是否大于20M
	 * Check whether the size is larger than max size
	 *
	 * @return true; if the file is larger than 20m
	 */
	public static boolean isBiggerOld(String path){
		File file = new File(path);
		if(!file.exists()){
			return false;
		}else{
			return file.length() > MAX_FILE_SIZE ? true : false;
		}
	}

	/**
	 * judge Image
	 *
	 * @param path
	 * @return true is the image
	 */
	public static boolean isImage(String path) {
		// Only the extension is checked, without regard to case: "A.JPG" and "b.webp" pass,
		// "c.gif" does not. The file content is never read.
		return path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".webp");
	}
}
