package com.dorrotro.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The device's screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Full width of the screen in pixels (system bars included), in the current orientation.
     */
    public static int getScreenWidth() {
        return getRealMetrics().widthPixels;
    }

    /**
     * Full height of the screen in pixels (system bars included), in the current orientation.
     */
    public static int getScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    /**
     * Logical density (pixels per dp), e.g. 3.0 for 480 dpi.
     */
    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Density in dots per inch, e.g. 480.
     */
    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    @SuppressWarnings("deprecation")
    private static DisplayMetrics getRealMetrics() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
