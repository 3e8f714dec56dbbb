package com.ixvirio.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening and closing, by how much the visible
 * part of the window shrinks or grows.
 */
public class SoftKeyBoardListener {

    /**
     * Height changes smaller than this (px) are not the keyboard (e.g. a status bar change).
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                int diff = rootViewVisibleHeight - visibleHeight;
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    // Shrunk: the keyboard opened and is diff pixels high.
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(diff);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(-diff);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }
}
