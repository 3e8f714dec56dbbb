/*
 * Shows a centred loading popup whose message, given to the constructor, is put into the layout's
 * label when the popup is created.
 */
package com.dorrotro.common.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrotro.common.lib.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 加载中提示框：转圈加一行文字，文字为空时只显示转圈
 */
public class TipsLoadDialog extends CenterPopupView {

    /**
     * Fixed at construction and read once, in onCreate.
     */
    private final String text;

    public TipsLoadDialog(@NonNull Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.common_tips_load_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView textView = findViewById(R.id.common_tips_load_text);
        if (text == null || text.length() == 0) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(text);
        }
    }
}
