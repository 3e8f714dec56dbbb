package com.ixvirio.app.classes.common.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window adjustResize does not shrink the content when the soft keyboard opens
 * (Android issue 5497), so input fields in the web page end up under the keyboard. This resizes the
 * content view to the visible part of the window whenever the layout changes.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mChildLayoutParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        new AndroidBug5497Workaround(content.getChildAt(0));
    }

    private AndroidBug5497Workaround(View childOfContent) {
        mChildOfContent = childOfContent;
        mChildLayoutParams = childOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // The keyboard takes more than a quarter of the screen: it is showing.
            mChildLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            mChildLayoutParams.height = usableHeightSansKeyboard;
        }
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
    }

    /**
     * Height of the window part not covered by the keyboard; in full screen the status bar area
     * counts as usable, so the bottom edge is the measure.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
