/*
 * A WebView that, during a move gesture, reports true only when the finger is not moving upward
 * relative to a stored y and the page is scrolled to the top.
 */
package com.ixvirio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewInsideViewPager extends WebView {
    private float oldY = 0;

    public WebViewInsideViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebViewInsideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewInsideViewPager(Context context) {
        super(context);
    }

    public boolean onScollToEdge(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float top = getContentHeight() * getScale() - getHeight();
            float y = getScrollY();
            // Upward finger motion, meaning y is smaller than the stored value, returns false
            // regardless of scroll position.
            if (event.getY() < oldY) {
                return false;
            }

            if (getScrollY() == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * onScollToEdge only reads this value, so callers must store the earlier touch y through
     * setOldY; otherwise it stays 0.
     */
    public float getOldY() {
        return oldY;
    }

    public void setOldY(float oldY) {
        this.oldY = oldY;
    }


}
