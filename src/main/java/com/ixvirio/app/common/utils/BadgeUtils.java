/*
 * Sizes and styles a badge TextView: a non-positive count shows a small dot, and a positive one
 * shows the count, or an over-count string above 99, in a pill whose width grows with the text
 * length. showNumBadger only toggles visibility by count.
 */
package com.ixvirio.app.common.utils;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotro.lib.utils.SizeUtils;
import com.ixvirio.app.common.R;

public class BadgeUtils {
    /**
     * Rounds dp times density to the nearest pixel, e.g. 9 dp at density 2.75 is 24.75, giving 25.
     */
    static int dpToPx(int dp, DisplayMetrics displayMetrics) {
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * 在tab图标右上角显示更新徽章，如果消息数量超过99，则显示home_unread_over_count文案
     *
     * @param view  要显示徽章的View
     * @param count 显示的数字
     */
    public static void show(TextView view, int count) {
        if (view == null) {
            return;
        }
        // The view must already have layout params; they are changed in place here and reapplied
        // at the end.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
        // Zero or negative counts still leave the badge visible, as a 9 dp dot with no text.
        if (count <= 0) {
            params.height = dpToPx(9, displayMetrics);
            params.width = dpToPx(9, displayMetrics);
            view.setText("");
            view.setBackgroundResource(R.drawable.shape_home_bottom_view);

        } else {
            String text = "";
            if (count > 99) {
                text = view.getResources().getString(R.string.home_unread_over_count);
            } else {
                text = String.valueOf(count);
            }
            // Counts 1 to 99 give one or two digits, so only the over-count string can reach this
            // widest 32 dp branch.
            if (text.length() > 2) {
                params.height = SizeUtils.dp2px(16f);
                params.width = SizeUtils.dp2px(32f);
                view.setBackgroundResource(R.drawable.shape_red_big_bg);
                view.setTextSize(10f);
            } else if (text.length() == 2) {
                params.height = SizeUtils.dp2px(16f);
                params.width = SizeUtils.dp2px(22f);
                view.setBackgroundResource(R.drawable.shape_red_big_bg);
                view.setTextSize(10f);
            } else {
                params.height = SizeUtils.dp2px(16f);
                params.width = SizeUtils.dp2px(16f);
                view.setBackgroundResource(R.drawable.shape_red_big_small);
                view.setTextSize(10f);
            }
            view.setText(text);
        }
        view.setGravity(Gravity.CENTER);
        // Reapplying the modified params makes the new size take effect in the next layout.
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 数量大于0时显示徽章，否则隐藏
     *
     * @param view  要显示徽章的View
     * @param count 消息数量
     */
    public static void showNumBadger(TextView view, int count) {
        if (view == null) {
            return;
        }
        if (count <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
