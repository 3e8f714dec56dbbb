/*
 * Hides an input panel together with the soft keyboard. It finds the focused view in the panel's
 * window, hides the keyboard for that window, drops the focus, and then sets the panel to GONE.
 */
package com.dorrotro.lib.ui.input.util;

import android.view.View;

/**
 * 面板与软键盘的切换
 */
public class KPSwitchConflictUtil {

    /**
     * 同时收起面板和软键盘，并清除输入框焦点
     *
     * @param panelLayout 面板布局（占据键盘位置的布局）
     */
    public static void hidePanelAndKeyboard(View panelLayout) {
        if (panelLayout == null) {
            return;
        }
        View focusView = panelLayout.getRootView().findFocus();
        if (focusView != null) {
            KeyboardUtil.hideKeyboard(focusView);
            focusView.clearFocus();
        }
        panelLayout.setVisibility(View.GONE);
    }
}
