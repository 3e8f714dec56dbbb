/*
 * Static helpers for common app chores: centred and error toasts, external storage space and
 * state, lock-screen and teen-mode checks, the foreground activity, the clipboard, opening URLs,
 * locale setup and the signing key hash. Several methods reach system services through the
 * application singleton, so callers pass no context. The locale helpers all resolve to simplified
 * Chinese. getLanguageLocal fixes that locale, getLocalLanguage and getLocalCountry read from it,
 * and setLocalLanguageAndDefaultFontSize writes it into the app's resource configuration.
 */
package com.ixvirio.app.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.SDCardUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.Ixvirio;
import com.ixvirio.app.utils.extras.ProcessUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * @Description: App常用基础方法归类
 * @Usage: IxvirioUtils.xxx
 */

public class IxvirioUtils {
    /**
     * 在屏幕中间显示Toast
     *
     * @param msgId 信息
     */
    public static void showToastCenter(int msgId) {
        // Uses the application context, so the toast can be raised without an activity; msgId is a
        // string resource id, not text.
        Toast toast = Toast.makeText(Ixvirio.getInstance(), msgId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 获取外部存储可用空间大小
     *
     * @return
     */
    public static long getExternalStorageAvailableSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // API 18 added getAvailableBytes; older releases multiply block size by the free block
        // count instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBytes();
        }
        // The cast to long comes before the multiply: 4,096-byte blocks times 1,000,000 free
        // blocks is 4,096,000,000, past the int maximum, so an int product would wrap.
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }

    /**
     * 获取SDCard状态
     *
     * @return boolean(true[可用],false[不可用])
     */
    public static boolean getExternalStorageState() {
        return SDCardUtils.isSDCardEnable();
    }

    public static void showSDCardUnMountedToast(Context context) {
        TipsToastTools.showErrorToastShort(context, "存储卡已拔出，小恩爱头像、合照功能将暂不可用");
    }

    public static void showSDCardNoEnoughToast(Context context) {
        TipsToastTools.showErrorToastShort(context, "存储卡空间不足，功能暂不可用");
    }

    /**
     * 设置View的OverScrollMode
     *
     * @param view
     */
    public static void setViewOverScrollMode(View view) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 判断屏幕是否已锁屏
     *
     * @return
     */
    public static boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) Ixvirio.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * 判断是否开启了青少年模式
     *
     * @return
     */
    public static boolean isTeenagerModeOpen() {
        // Teen mode counts as on when any non-empty password is stored under this key; an empty or
        // absent value means off.
        return !StringUtils.isEmpty(SPTools.getAppSP().getString("teenager_mode_password", ""));
    }

    /**
     * 判断某个界面是否在前台
     *
     * @param className 界面的类名
     * @return 是否在前台显示
     */
    public static boolean isActivityOnForeground(String className){
        boolean isOnForeground = false;
        if(AppUtils.isAppForeground()){
            Activity mActivity = AppUtils.currentActivity();
            if(mActivity != null){
                String currentClassName = mActivity.getClass().getName();
                // Compares fully qualified names exactly, so a simple class name or a subclass of
                // the target never matches; a null className yields false.
                if(currentClassName.equals(className)){
                    isOnForeground = true;
                }
            }
        }
        return isOnForeground;
    }

    /**
     * 拷贝字符到剪切板
     *
     * @param context
     * @param content
     * @return
     */
    public static boolean copyToClipBoard(Context context, String content) {
        setClipboardText(context, content);
        return true;
    }

    private static void setClipboardText(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content);
    }

    /**
     * 根据进程名获得进程ID
     *
     * @param processName
     * @return
     */
    public static int getProcessIdByName(String processName) {
        return ProcessUtils.getProcessIdByName(Ixvirio.getInstance(), processName);
    }

    /**
     * 获得语言属性
     *
     * @return
     */
    public static String getLocalLanguage() {
        return getLanguageLocal().getLanguage();
    }

    /**
     * 获得国家属性
     *
     * @return
     */
    public static String getLocalCountry() {
        return getLanguageLocal().getCountry();
    }

    public static void goToWeb(Context context,String url){
        try {
            Intent my = new Intent();
            my.setAction("android.intent.action.VIEW");
            // NEW_TASK lets a non-activity context, such as the application, start the viewer. Any
            // failure, including no app able to handle the URI, is printed and ignored.
            my.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            my.setData(Uri.parse(url));
            context.startActivity(my);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Where the language is set here
     *
     * @return
     */
    public static Locale getLanguageLocal() {
        // Fixed language: getLocalLanguage and getLocalCountry therefore always return zh and CN.
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static void setLocalLanguageAndDefaultFontSize(final Locale local) {
        Resources os_resources = Utils.getApp().getResources();
        /* 获取本地配置 */
        Configuration config = os_resources.getConfiguration();
        final DisplayMetrics dm = Ixvirio.getInstance().getResources().getDisplayMetrics();
        // Any locale other than simplified Chinese is replaced by it, so the configuration always
        // ends up simplified Chinese; a null argument throws here.
        if(local.equals(Locale.SIMPLIFIED_CHINESE)){
            config.locale = local;
        } else {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }

        Context mOsContext = Utils.getApp().getBaseContext();
        // The update goes to the base context's resources, with display metrics taken from the app
        // singleton.
        mOsContext.getResources().updateConfiguration(config, dm);
    }

    /**
     * 获取App签名
     */
    public static String getKeyHash() {
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo info = Ixvirio.getInstance().getPackageManager().getPackageInfo(Ixvirio.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The "SHA" name resolves to SHA-1; a fresh digest is made for each signature, and
                // each hash is Base64 encoded and appended.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends each encoding with a newline, so several hashes stay
                // newline-separated and the final trim removes only the outer ones.
                sb.append(Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If the lookup or digest fails, whatever was appended so far is returned, possibly an
        // empty string.
        return sb.toString().trim();
    }

    /**
     * 是否开启系统级设备密码锁屏
     * @return
     */
    public static boolean isSetPinScreenLockPwd(){
        return false;
    }
}
