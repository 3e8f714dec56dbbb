/*
 * Builds one row of a grouped list entirely in code. The row is a horizontal LinearLayout. An
 * inner text layout holds the title and a detail text, and an optional chevron image sits after
 * it. The orientation argument decides whether the detail goes under the title or after it on the
 * same line. The accessory argument decides whether the chevron is added. setDetailText can be
 * called again later to change the detail or hide it.
 */
package com.dorrotro.lib.ui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrotro.lib.ui.R;

/**
 * 分组列表的一行：标题、详情文字和右侧箭头。
 * 横向排列时详情文字靠右显示在标题后面，纵向排列时显示在标题下面。
 */
public class UICommonListItemView extends LinearLayout {

    /** 详情文字在标题下面 **/
    static final int VERTICAL = 0;
    /** 详情文字在标题右边 **/
    static final int HORIZONTAL = 1;
    /** 右侧无附件 **/
    static final int ACCESSORY_TYPE_NONE = 0;
    /** 右侧箭头 **/
    static final int ACCESSORY_TYPE_CHEVRON = 1;

    private final TextView titleView;
    private final TextView detailView;

    /**
     * The constructor is package-private, so callers outside the package get rows from
     * UIGroupListView.createSimpleItemView. Any orientation other than VERTICAL (0) gives the
     * horizontal layout, and any accessory type other than ACCESSORY_TYPE_CHEVRON (1) gives no
     * chevron.
     */
    UICommonListItemView(Context context, CharSequence title, String detailText, int orientation, int accessoryType) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(56));
        setPadding(dp(16), dp(8), dp(16), dp(8));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // In the horizontal layout, END gravity pushes the detail toward the end edge of the row,
        // next to the chevron.
        textLayout.setGravity(orientation == VERTICAL ? Gravity.CENTER_VERTICAL : Gravity.CENTER_VERTICAL | Gravity.END);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        titleView.setText(title);

        detailView = new TextView(context);
        detailView.setTextColor(Color.parseColor("#999999"));
        detailView.setSingleLine(true);
        // A detail that is too long for the row is cut at the end with an ellipsis instead of
        // wrapping.
        detailView.setEllipsize(TextUtils.TruncateAt.END);

        if (orientation == VERTICAL) {
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textLayout.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams detailLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            detailLp.topMargin = dp(4);
            textLayout.addView(detailView, detailLp);
        } else {
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            detailView.setGravity(Gravity.END);
            textLayout.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The detail gets zero width and weight 1, so it takes the space the title leaves.
            // Together with its END gravity, this right-aligns the detail text.
            LinearLayout.LayoutParams detailLp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            detailLp.leftMargin = dp(12);
            textLayout.addView(detailView, detailLp);
        }
        // The text layout has weight 1, so it fills the row except for the padding and the
        // chevron.
        addView(textLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if (accessoryType == ACCESSORY_TYPE_CHEVRON) {
            ImageView chevronView = new ImageView(context);
            chevronView.setImageResource(R.drawable.lib_ui_icon_chevron);
            LinearLayout.LayoutParams chevronLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chevronLp.leftMargin = dp(8);
            addView(chevronView, chevronLp);
        }
        // This runs last so that the detail's starting visibility follows the same rule as any
        // later update.
        setDetailText(detailText);
    }

    /**
     * 设置详情文字，空文字时隐藏详情
     *
     * @param detailText
     */
    public void setDetailText(String detailText) {
        detailView.setText(detailText);
        // GONE removes the detail from the layout, so in vertical mode the title alone is centred
        // in the row.
        detailView.setVisibility(TextUtils.isEmpty(detailText) ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
