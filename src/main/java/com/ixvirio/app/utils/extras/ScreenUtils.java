package com.ixvirio.app.utils.extras;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen area the app draws in, from a context's display metrics.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Width in pixels in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Height in pixels in the current orientation.
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Logical density (pixels per dp), e.g. 3.0 on a 480 dpi screen.
     */
    public static float screenDensity(Context context) {
        return metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
