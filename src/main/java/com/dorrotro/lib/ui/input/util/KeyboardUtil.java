/*
 * Hides the soft keyboard through InputMethodManager, using the window token of any view in the
 * window; nothing happens for a null view or a missing service.
 */
package com.dorrotro.lib.ui.input.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {

    /**
     * 收起 view 所在窗口的软键盘
     *
     * @param view 窗口中的任意 view
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
