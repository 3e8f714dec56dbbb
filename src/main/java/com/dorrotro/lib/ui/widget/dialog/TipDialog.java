/*
 * Shows a small centred tip. The Builder chooses a loading spinner, a success or fail image, or no
 * icon, puts the tip text below, and wraps both in a padded box. showAutoDismiss shows the dialog
 * and schedules a single dismiss on the main looper; each call replaces any pending dismiss.
 * onStop removes the pending dismiss, so an old timer cannot close a later showing.
 */
package com.dorrotro.lib.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrotro.lib.ui.R;

/**
 * 提示框：图标（加载中 / 成功 / 失败）加一行提示文字，可定时自动消失
 */
public class TipDialog extends Dialog {

    /**
     * Bound to the main looper, so the dismiss runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the dismiss when the dialog was already closed by other means.
            if (isShowing()) {
                try {
                    dismiss();
                } catch (IllegalArgumentException e) {
                    // The window was already removed together with its activity.
                    e.printStackTrace();
                }
            }
        }
    };

    public TipDialog(Context context) {
        super(context, R.style.LibUI_TipDialog);
    }

    /**
     * 显示，duration 毫秒后自动消失
     *
     * @param duration
     */
    public void showAutoDismiss(long duration) {
        show();
        // Removing before posting keeps at most one timer. For example, calling with 2000 and then
        // with 500 leaves only the dismiss 500 ms after the second call.
        handler.removeCallbacks(autoDismissRunnable);
        // The delay counts from this call. A zero or negative duration dismisses on the next pass
        // of the message loop.
        handler.postDelayed(autoDismissRunnable, duration);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs when the dialog is dismissed or cancelled, so closing the dialog early also
        // drops its timer.
        handler.removeCallbacks(autoDismissRunnable);
    }

    public static class Builder {
        /** 图标类型：无图标，只有文字 **/
        private static final int ICON_TYPE_NOTHING = 0;
        /** 图标类型：加载中 **/
        private static final int ICON_TYPE_LOADING = 1;
        /** 图标类型：成功 **/
        private static final int ICON_TYPE_SUCCESS = 2;
        /** 图标类型：失败 **/
        private static final int ICON_TYPE_FAIL = 3;

        private final Context context;
        /**
         * Without setIconType, create builds a text-only tip.
         */
        private int iconType = ICON_TYPE_NOTHING;
        private String tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param iconType 0 无图标，1 加载中，2 成功，3 失败；其他值按无图标处理
         * @return
         */
        public Builder setIconType(int iconType) {
            // Stored as given. Any value outside 1 to 3 falls into the no-icon branch of create.
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public TipDialog create() {
            // The no-argument form lets the back key cancel the dialog.
            return create(true);
        }

        /**
         * @param cancelable 是否可以用返回键取消
         * @return
         */
        public TipDialog create(boolean cancelable) {
            TipDialog dialog = new TipDialog(context);
            dialog.setCancelable(cancelable);
            // Touches outside the box never close it, whatever cancelable is.
            dialog.setCanceledOnTouchOutside(false);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setBackgroundResource(R.drawable.lib_ui_tip_dialog_bg);
            // The box is at least 120dp wide, so a short tip or a lone icon still gets a
            // square-ish box.
            content.setMinimumWidth(dp(120));
            content.setPadding(dp(20), dp(20), dp(20), dp(20));

            // Tracks whether anything sits above the text, so the 12dp gap is only added when
            // there is an icon.
            boolean hasIcon = true;
            if (iconType == ICON_TYPE_LOADING) {
                ProgressBar progressBar = new ProgressBar(context);
                progressBar.setIndeterminate(true);
                // Tints the spinner white to match the white tip text.
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
                content.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));
            } else if (iconType == ICON_TYPE_SUCCESS || iconType == ICON_TYPE_FAIL) {
                ImageView iconView = new ImageView(context);
                iconView.setImageResource(iconType == ICON_TYPE_SUCCESS
                        ? R.drawable.lib_ui_icon_tip_success : R.drawable.lib_ui_icon_tip_fail);
                content.addView(iconView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                hasIcon = false;
            }

            // A null or empty tip adds no text view. With no icon as well, the box is only its
            // padding.
            if (!TextUtils.isEmpty(tipWord)) {
                TextView tipView = new TextView(context);
                tipView.setText(tipWord);
                tipView.setTextColor(Color.WHITE);
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tipView.setGravity(Gravity.CENTER);
                // Text longer than 220dp wraps onto further lines instead of widening the box.
                tipView.setMaxWidth(dp(220));
                LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (hasIcon) {
                    tipLp.topMargin = dp(12);
                }
                content.addView(tipView, tipLp);
            }

            dialog.setContentView(content);
            return dialog;
        }

        private int dp(int value) {
            // Truncates like the other dp helpers. For example, 20 dp at density 2.625 is 52.5,
            // which becomes 52 px of padding.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
