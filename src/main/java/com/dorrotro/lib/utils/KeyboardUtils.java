/*
 * Opens and closes the soft keyboard through the InputMethodManager taken from a view's context.
 * The activity variant picks a view from the window, the focused one or else the decor view, and
 * passes it to the view variant.
 */
package com.dorrotro.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Focuses view and opens the keyboard for it.
     */
    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = getInputMethodManager(view.getContext());
        if (imm == null) {
            return;
        }
        // requestFocus does nothing on a view that can't take focus, so the view is made focusable
        // first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    /**
     * Closes the keyboard of the activity's window.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view still gives a window token for the same
            // window.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /**
     * Closes the keyboard of the window view is in.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = getInputMethodManager(view.getContext());
        if (imm == null) {
            return;
        }
        // The keyboard is closed by the token of the window the view belongs to, not by the view
        // itself.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
