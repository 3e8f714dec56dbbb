/*
 * Slows RecyclerView smooth scrolling by fixing how long scrolling one inch takes.
 */
package com.ixvirio.recycleradapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 自定义RecyclerView滚动速度的方法
 */

public class SlowSmoothScroller extends LinearSmoothScroller {

    /**
     * 单个inch的执行时间
     */
    public static float MILLISECONDS_PER_INCH = 200f;
    public SlowSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // For example, at 400 dpi, 200 / 400 gives 0.5 ms per pixel. The field is static, so
        // changing it affects every instance.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }
}
