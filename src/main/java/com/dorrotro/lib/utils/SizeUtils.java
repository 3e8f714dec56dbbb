package com.dorrotro.lib.utils;

import android.content.res.Resources;

/**
 * Unit conversion with the screen density.
 */
public final class SizeUtils {

    private SizeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * dp to pixels, rounded to the nearest pixel (e.g. 48dp at density 3 gives 144).
     */
    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + (dpValue >= 0 ? 0.5f : -0.5f));
    }
}
