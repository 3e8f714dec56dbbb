/*
 * Checks and requests two system-level grants that are not ordinary runtime permissions.
 * Notification listener access is read from the secure setting that lists enabled listener
 * components. Exemption from battery optimization is checked through PowerManager and requested
 * through a system settings screen. Below the API levels where these exist, the checks report
 * false and the dialog method does nothing.
 */
package com.ixvirio.app.utils.extras;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

/**
 * 权限相关的工具类。
 */
public final class PermissionUtils {

    /**
     * 构造函数。
     */
    private PermissionUtils() {

    }

    /**
     * 如果申请读取通知权限了，判断用户是否允许了。
     *
     * @param context context.
     * @return true：已打开，false：未打开
     */
    public static boolean hasNotificationManagerPermission(Context context) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final String packageName = context.getPackageName();
            String settingName = "enabled_notification_listeners";
            // The setting holds flattened component names separated by colons; for example,
            // "a.b/.Listener:c.d/.Other" matches when this app's package is a.b.
            String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), settingName);
            if (!StringUtils.isEmpty(enabledNotificationListeners)) {
                final String[] names = enabledNotificationListeners.split(":");
                for (int i = 0; i < names.length; i++) {
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    // Entries that do not parse as a component name are skipped rather than
                    // failing the whole check.
                    if (cn != null) {
                        if (TextUtils.equals(packageName, cn.getPackageName())) {
                            hasPermission = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasPermission;
    }

    /**
     * 判断电池优化是否关闭了。
     *
     * @param context context.
     * @return True：表示已经关闭优化。flase：表示没有关闭优化。
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        boolean isIgnoring = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The result depends only on this app's own package name; before Android M the method
            // returns false.
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return isIgnoring;
    }

    /**
     * 显示设置电池优化对话框。
     *
     * @param context context.
     */
    public static void showIgnoringBatteryOptimizationsDialog(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                final Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse("package:com.zhangyupaidui.app"));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(e.getMessage());
            }
        }
    }
}
