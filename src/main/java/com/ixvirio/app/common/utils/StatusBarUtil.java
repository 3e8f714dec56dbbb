package com.ixvirio.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixvirio.app.common.R;

/**
 * Status bar helpers for screens that draw their own header (often an image) under the status bar.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Height of the status bar in pixels; 24dp when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        if (height <= 0) {
            height = Math.round(24 * context.getResources().getDisplayMetrics().density);
        }
        return height;
    }

    /**
     * The color seen when a black layer of the given alpha (0..255) lies over color; the result is
     * opaque. Alpha 0 gives color itself, 255 gives black.
     */
    public static int calculateStatusColor(int color, int alpha) {
        if (alpha <= 0) {
            return color | 0xff000000;
        }
        float a = 1 - Math.min(alpha, 255) / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Lets the content draw under the status bar, which gets a black layer of the given alpha
     * (0 = fully transparent), and moves needOffsetView down by the status bar height so that it
     * starts just below the bar. The offset is applied once per view, however often this is
     * called.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb(Math.max(0, Math.min(statusBarAlpha, 255)), 0, 0, 0));
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (needOffsetView != null) {
            Object done = needOffsetView.getTag(R.id.status_bar_offset_done);
            if (done != null && (Boolean) done) {
                return;
            }
            ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + getStatusBarHeight(activity),
                        layoutParams.rightMargin, layoutParams.bottomMargin);
                needOffsetView.setLayoutParams(layoutParams);
            } else {
                needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                        needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
                        needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
            }
            needOffsetView.setTag(R.id.status_bar_offset_done, true);
        }
    }
}
