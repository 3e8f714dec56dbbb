/*
 * A ScrollView that tracks how far the finger has travelled on each axis since the last down event
 * and reports every move's signed delta to an optional listener, on whichever axis has more total
 * travel. When horizontal travel leads, it refuses to intercept, so a child can handle horizontal
 * drags while vertical drags still scroll. Separately, onScollToEdge tells whether a move is
 * upward and the content is scrolled to its bottom. It compares against an oldY that the caller
 * must keep current through setOldY.
 */
package com.ixvirio.app.ui.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dorrotro.lib.log.LogUtil;

public class CustomScrollView extends ScrollView {

    /**
     * Position of the previous event in view coordinates, updated on every move so each delta
     * covers one event only.
     */
    private float yLast, xLast;
    /**
     * Absolute travel summed per axis since ACTION_DOWN, used to pick the dominant axis; for
     * example, moves of (+3,-1) then (-2,+1) give xDistance 5 and yDistance 2, so horizontal wins.
     */
    private float yDistance, xDistance;

    private onGestureDetectorListener mDetectorListener = null;
    /**
     * Reference Y for onScollToEdge; starts at 0 and changes only through setOldY.
     */
    private float oldY = 0;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset per gesture so travel from an earlier gesture cannot bias the axis choice.
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Signed deltas go to the listener, while the totals below use absolute values so
                // back-and-forth motion still counts as travel.
                final float disX = curX - xLast;
                final float disY = curY - yLast;

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // On a tie neither callback fires and ScrollView's own interception decides.
                if (yDistance > xDistance) {
                    if (mDetectorListener != null) {
                        mDetectorListener.onYGestureDetector(disY);
                    }
                }
                if (xDistance > yDistance) {
                    if (mDetectorListener != null) {
                        mDetectorListener.onXGestureDetector(disX);
                    }
                    // Returning false leaves this move to the child without consulting
                    // ScrollView's interception.
                    return false;
                }
        }
        // Down events, vertical or tied moves and every other action fall through to ScrollView's
        // default handling.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 判断滑动是否达到底部
     */
    public boolean onScollToEdge(MotionEvent motionEvent) {
        // Only move events are evaluated; any other action yields false.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            int scrollY = getScrollY();
            int scrollViewMeasuredHeight = this.getHeight();
            // Needs the single content child at index 0 to be present.
            int childViewMeasuredHeight = this.getChildAt(0).getMeasuredHeight();

            // A Y greater than oldY means the finger moved down, which pulls content toward the
            // top, so this is never treated as reaching the bottom.
            if (motionEvent.getY() > oldY) return false;
            LogUtil.d("motionEvent:{} oldY: {}",motionEvent.getY(),oldY);
            LogUtil.d("scrollY = {} height = {} scrollY+height = {} scrollViewMeasuredHeight = {}", scrollY, scrollViewMeasuredHeight, (scrollY + scrollViewMeasuredHeight), childViewMeasuredHeight);

            // The bottom is reached when the visible bottom edge meets the content height, e.g.
            // scrollY 600 plus height 800 against child height 1400 gives true.
            return (scrollY + scrollViewMeasuredHeight) >= childViewMeasuredHeight;

        }
        return false;
    }

    public float getOldY() {
        return oldY;
    }

    public void setOldY(float oldY) {
        this.oldY = oldY;
    }

    public void setOnGestureDetectorListener(onGestureDetectorListener listener) {
        mDetectorListener = listener;
    }

    /**
     * Deltas are pixel differences from the previous event; a positive deltaY means the finger
     * moved down.
     */
    public interface onGestureDetectorListener {
        void onYGestureDetector(float deltaY);

        void onXGestureDetector(float deltaX);
    }

}
