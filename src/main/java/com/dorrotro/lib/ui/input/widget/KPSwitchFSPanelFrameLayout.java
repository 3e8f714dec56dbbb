/*
 * A plain FrameLayout subclass that adds no behaviour. Its three constructors only pass through,
 * which lets the layout inflater create it from XML with or without a style attribute.
 */
package com.dorrotro.lib.ui.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 全屏（沉浸式状态栏）页面中占据软键盘位置的面板布局。
 * 全屏页面里 adjustResize 不生效，高度由页面按键盘高度设置，
 * 收起时由 {@link com.dorrotro.lib.ui.input.util.KPSwitchConflictUtil} 隐藏。
 */
public class KPSwitchFSPanelFrameLayout extends FrameLayout {

    public KPSwitchFSPanelFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchFSPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchFSPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
