/*
 * Builds a bottom action sheet in code. The builder collects an optional title, action texts with
 * their listeners in matching order, and an optional cancel listener. build then creates a dialog
 * holding a vertical column of 56dp white rows on a grey background, ending with a cancel row set
 * 8dp apart, and pins the window to the bottom at full width. Action rows never dismiss by
 * themselves: each listener receives the sheet and decides.
 */
package com.dorrotro.lib.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrotro.lib.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单：可选标题、若干操作项和底部的"取消"
 */
public class BottomSheet extends Dialog {

    public BottomSheet(Context context) {
        // The dialog theme comes from the library style resource.
        super(context, R.style.LibUI_BottomSheet);
    }

    public static class BottomActionSheetBuilder {

        private final Context context;
        private String title;
        /**
         * Parallel lists: position i in both describes one action. Only addAction writes them, and
         * it always adds to both, which keeps them the same length.
         */
        private final List<CharSequence> actionTexts = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> actionListeners = new ArrayList<>();
        private DialogInterface.OnClickListener cancelListener;

        public BottomActionSheetBuilder(Context context) {
            this.context = context;
        }

        public BottomActionSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 添加操作项，点击时回调 listener，which 为操作项序号（从 0 开始）；
         * 是否关闭菜单由 listener 决定
         */
        public BottomActionSheetBuilder addAction(int textResId, DialogInterface.OnClickListener listener) {
            return addAction(context.getString(textResId), listener);
        }

        public BottomActionSheetBuilder addAction(String text, DialogInterface.OnClickListener listener) {
            actionTexts.add(text);
            actionListeners.add(listener);
            return this;
        }

        /**
         * 点击"取消"时的回调，which 为 {@link DialogInterface#BUTTON_NEGATIVE}；
         * 不设置时点击"取消"直接关闭菜单
         */
        public BottomActionSheetBuilder setCancelListener(DialogInterface.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public BottomSheet build() {
            // Declared final so the click lambdas can pass this exact dialog to the listeners.
            final BottomSheet bottomSheet = new BottomSheet(context);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.parseColor("#F2F2F2"));

            // A null or empty title adds no row, so the first action then sits at the top with no
            // gap above it.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = createItemView(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                titleView.setTextColor(Color.parseColor("#999999"));
                content.addView(titleView, itemLayoutParams(0));
            }
            for (int i = 0; i < actionTexts.size(); i++) {
                // Copies the loop index for the lambda. It counts actions only, so with a title
                // the first action still reports which = 0.
                final int index = i;
                final DialogInterface.OnClickListener listener = actionListeners.get(i);
                TextView actionView = createItemView(actionTexts.get(i));
                actionView.setOnClickListener(v -> {
                    // A null listener makes the row do nothing on click, and the sheet stays open.
                    if (listener != null) {
                        listener.onClick(bottomSheet, index);
                    }
                });
                // A 1px gap above every row except the first shows the grey background as a
                // divider.
                content.addView(actionView, itemLayoutParams(content.getChildCount() > 0 ? 1 : 0));
            }
            // Always added, even when there are no actions, so build never yields an empty sheet.
            TextView cancelView = createItemView(context.getString(R.string.lib_ui_bottom_sheet_cancel));
            cancelView.setOnClickListener(v -> {
                // When a cancel listener is set, it replaces the default dismiss, so the listener
                // has to close the sheet itself.
                if (cancelListener != null) {
                    cancelListener.onClick(bottomSheet, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    bottomSheet.dismiss();
                }
            });
            // The 8dp top margin exposes a wider band of the grey background between the last
            // action and the cancel row.
            content.addView(cancelView, itemLayoutParams(dp(8)));

            // The content is set before the window is configured; the window gravity and size
            // below apply to this dialog's window.
            bottomSheet.setContentView(content);
            Window window = bottomSheet.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Full width with wrapped height, so the sheet spans the screen bottom and is as
                // tall as its rows.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return bottomSheet;
        }

        private TextView createItemView(CharSequence text) {
            TextView itemView = new TextView(context);
            itemView.setText(text);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setTextColor(Color.parseColor("#333333"));
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundColor(Color.WHITE);
            return itemView;
        }

        private LinearLayout.LayoutParams itemLayoutParams(int topMargin) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(56));
            lp.topMargin = topMargin;
            return lp;
        }

        private int dp(int value) {
            // Truncates toward zero. For example, 8 dp at density 2.625 is 21.0 px, and 56 dp is
            // 147 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
