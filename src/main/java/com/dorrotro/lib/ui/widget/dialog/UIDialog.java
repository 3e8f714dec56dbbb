/*
 * Builds message dialogs in code rather than from a layout file. MessageDialogBuilder collects a
 * title, a message and an ordered list of action texts with their listeners. create() turns them
 * into a vertical LinearLayout: an optional title, an optional message and a right-aligned row of
 * text buttons. It then sets that layout as the content of a new UIDialog and fixes the window
 * width at 290dp. Sizes are given in dp and converted to pixels through the builder's context.
 */
package com.dorrotro.lib.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrotro.lib.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框基类：无标题栏、透明窗口背景，内容由子类或 Builder 提供
 */
public class UIDialog extends Dialog {

    public UIDialog(Context context) {
        // Every dialog built by MessageDialogBuilder goes through this constructor, so it always
        // uses the LibUI_Dialog theme.
        this(context, R.style.LibUI_Dialog);
    }

    public UIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 消息对话框：标题、消息和一排操作按钮。
     * 点击按钮只回调 listener，是否关闭对话框由 listener 决定。
     */
    public static class MessageDialogBuilder {

        private final Context context;
        private String title;
        private String message;
        /**
         * actionTexts and actionListeners are parallel lists. Entry i of one belongs to entry i of
         * the other, and addAction is the only method that adds to them, so their sizes always
         * match.
         */
        private final List<CharSequence> actionTexts = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> actionListeners = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 添加操作按钮，按添加顺序从左到右排列
         *
         * @param textResId 按钮文字
         * @param listener  点击回调，which 为按钮序号（从 0 开始）
         * @return
         */
        public MessageDialogBuilder addAction(int textResId, DialogInterface.OnClickListener listener) {
            // The string is looked up here, when the action is added, so a bad resource id fails
            // at this call and not in create().
            actionTexts.add(context.getString(textResId));
            actionListeners.add(listener);
            return this;
        }

        /**
         * Each call builds a new dialog from the current builder state. Two calls give two
         * separate dialogs that share the same listeners.
         */
        public UIDialog create() {
            // The dialog is created before its views so that the click lambdas can capture it and
            // pass it to the listener as the DialogInterface.
            final UIDialog dialog = new UIDialog(context);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundResource(R.drawable.lib_ui_dialog_bg);
            content.setPadding(0, dp(20), 0, dp(8));

            // TextUtils.isEmpty treats null and "" the same, so a title that was never set adds no
            // view and no padding.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTextColor(Color.parseColor("#333333"));
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(dp(24), 0, dp(24), dp(8));
                content.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                messageView.setTextColor(Color.parseColor("#666666"));
                messageView.setLineSpacing(dp(3), 1f);
                messageView.setPadding(dp(24), 0, dp(24), dp(8));
                content.addView(messageView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout actionLayout = new LinearLayout(context);
            actionLayout.setOrientation(LinearLayout.HORIZONTAL);
            // END packs the buttons toward the end side of the row, so with fewer buttons the
            // start side stays empty.
            actionLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            actionLayout.setPadding(dp(12), dp(4), dp(12), 0);
            for (int i = 0; i < actionTexts.size(); i++) {
                // The loop counter is copied into a final local so the lambda can use it. The
                // listener receives it as which: the third action added is reported as 2.
                final int index = i;
                final DialogInterface.OnClickListener listener = actionListeners.get(i);
                TextView actionView = new TextView(context);
                actionView.setText(actionTexts.get(i));
                actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                actionView.setTextColor(Color.parseColor("#1E88E5"));
                actionView.setGravity(Gravity.CENTER);
                actionView.setMinWidth(dp(64));
                actionView.setPadding(dp(12), 0, dp(12), 0);
                // A click only forwards to the listener and never dismisses the dialog. An action
                // added with a null listener does nothing when clicked.
                actionView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(dialog, index);
                    }
                });
                actionLayout.addView(actionView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
            }
            content.addView(actionLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(content);
            // The width is set after setContentView, and only when the window exists. The height
            // still follows the content.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(dp(290), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * 创建并显示
         *
         * @return
         */
        public UIDialog show() {
            // Creates a fresh dialog each time, so calling show() twice opens two dialogs.
            UIDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * The cast truncates: at density 1.5, dp(3) gives 4.5, which becomes 4 pixels.
         */
        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
