/*
 * Converts dp values to pixels, and reads the full physical screen size.
 */
package com.dorrotro.lib.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸相关
 */
public class DisplayHelper {

    /**
     * dp 转 px，四舍五入
     *
     * @param dpValue
     * @return
     */
    public static int dpToPx(int dpValue) {
        // Multiplies by the system density and adds 0.5 so the cast rounds to nearest. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕真实尺寸（含状态栏、导航栏）
     *
     * @param context
     * @return {宽, 高}，单位 px
     */
    public static int[] getRealScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // Real metrics include the status and navigation bars.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            // Without a window manager this falls back to the resource metrics, which describe the
            // app's display area and can be smaller than the real screen.
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
