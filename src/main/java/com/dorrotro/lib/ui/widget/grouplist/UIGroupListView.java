/*
 * Stacks rows into a vertical list made of sections. Callers create a Section with newSection and
 * build rows with createSimpleItemView. They add those rows to the section, each with an optional
 * click listener. addTo then appends the section's views to a UIGroupListView: an optional 12dp
 * gap, then the rows with 1-pixel dividers between them. Sections are appended in the order addTo
 * is called.
 */
package com.dorrotro.lib.ui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：纵向排列若干 {@link Section}，每组由若干 {@link UICommonListItemView} 组成
 */
public class UIGroupListView extends LinearLayout {

    public UIGroupListView(Context context) {
        super(context);
        // All three constructors force vertical orientation, so rows and sections stack top to
        // bottom even when inflated from XML.
        setOrientation(VERTICAL);
    }

    public UIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public UIGroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * The section is not attached to any list until addTo is called.
     */
    public static Section newSection(Context context) {
        return new Section(context);
    }

    /**
     * 创建一行
     *
     * @param title         标题
     * @param detailText    详情文字，可为 null
     * @param orientation   1 详情在标题右边，0 详情在标题下面
     * @param accessoryType 1 右侧显示箭头，0 不显示
     * @return
     */
    public UICommonListItemView createSimpleItemView(String title, String detailText, int orientation, int accessoryType) {
        // The row uses this list's context. orientation and accessoryType are passed through
        // unchanged and read as UICommonListItemView's package constants.
        return new UICommonListItemView(getContext(), title, detailText, orientation, accessoryType);
    }

    /**
     * 一组列表项。默认在组的上方留出一段空白与上一组隔开。
     */
    public static class Section {
        private final Context context;
        /**
         * itemViews and clickListeners are parallel lists, both filled only by addItemView, so
         * index i of one matches index i of the other.
         */
        private final List<UICommonListItemView> itemViews = new ArrayList<>();
        private final List<View.OnClickListener> clickListeners = new ArrayList<>();
        private boolean useTitleViewForSectionSpace = true;

        Section(Context context) {
            this.context = context;
        }

        public Section addItemView(UICommonListItemView itemView, View.OnClickListener listener) {
            // A view can have only one parent, so a row should belong to a single section, and
            // that section should be passed to addTo only once. Otherwise addView throws
            // IllegalStateException.
            itemViews.add(itemView);
            clickListeners.add(listener);
            return this;
        }

        /**
         * 组没有标题时，是否用一段空白代替标题与上一组隔开
         *
         * @param useTitleViewForSectionSpace false 时组紧贴上一组（或列表顶部）
         * @return
         */
        public Section setUseTitleViewForSectionSpace(boolean useTitleViewForSectionSpace) {
            this.useTitleViewForSectionSpace = useTitleViewForSectionSpace;
            return this;
        }

        public void addTo(UIGroupListView groupListView) {
            // When this is on, the gap is added even if the section has no rows.
            if (useTitleViewForSectionSpace) {
                View spaceView = new View(context);
                groupListView.addView(spaceView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(12)));
            }
            for (int i = 0; i < itemViews.size(); i++) {
                UICommonListItemView itemView = itemViews.get(i);
                // Dividers go only between rows: three rows get two dividers and a single row gets
                // none. Their height is 1 pixel, not 1dp.
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    groupListView.addView(divider, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                View.OnClickListener listener = clickListeners.get(i);
                // A null listener leaves the row's existing click handling as it is.
                if (listener != null) {
                    itemView.setOnClickListener(listener);
                }
                groupListView.addView(itemView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
