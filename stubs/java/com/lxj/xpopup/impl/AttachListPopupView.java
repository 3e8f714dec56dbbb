// Stand-in for XPopup's (com.lxj.xpopup) attach list (XPopup.Builder.asAttachList): a small menu
// of texts shown at the touch point on the builder's watched view; the picked item goes to the
// OnSelectListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {

    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener selectListener;

    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener selectListener) {
        super(context);
        this.data = data == null ? new String[0] : data;
        this.iconIds = iconIds;
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        list.setBackground(bg);
        list.setElevation(dp(4));
        list.setMinimumWidth(dp(120));
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            final TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(dp(16), dp(10), dp(16), dp(10));
            if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                item.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                item.setCompoundDrawablePadding(dp(8));
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click dismisses the popup, whatever the builder set. XPopup's attach
                    // list instead reports the pick to the listener and dismisses only when the
                    // builder's autoDismiss option is on.
                    dismiss();
                    if (selectListener != null) {
                        selectListener.onSelect(position, data[position]);
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        addView(list);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
