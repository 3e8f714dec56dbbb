/*
 * Makes an activity's status bar transparent with the content drawn beneath it, and switches the
 * status bar icons between dark and light by toggling one system UI flag. A null activity is
 * ignored everywhere.
 */
package com.dorrotro.lib.ui.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸式与状态栏文字颜色
 */
public class StatusBarHelper {

    /**
     * 沉浸式状态栏：状态栏透明，内容布局延伸到状态栏下面
     *
     * @param activity
     */
    public static void translucent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag makes the system draw its own tinted bar, so it is cleared.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // ORs onto the current flags so that flags set elsewhere survive. LAYOUT_FULLSCREEN lays
        // the content out under the status bar, and LAYOUT_STABLE keeps the insets steady when the
        // bars change.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏文字：黑色（用于浅色背景）
     *
     * @param activity
     */
    public static void setStatusBarLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * 状态栏文字：白色（用于深色背景）
     *
     * @param activity
     */
    public static void setStatusBarDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        // Dark status bar icons exist from API 23 on; callers may pass a null activity.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Only the light-status-bar bit changes, so the layout flags set by translucent stay in
        // place whichever mode is chosen.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
