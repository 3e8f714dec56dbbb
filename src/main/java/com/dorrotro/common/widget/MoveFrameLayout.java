package com.dorrotro.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮布局
 * <p>
 * While drag is on, the layout follows the finger (by translation, kept inside its parent); a touch
 * that does not move past the touch slop is a click. Touches that start on the special child (for
 * example a close button) go to that child and never drag. The position after the last drag is
 * kept as the original position, so an animation can expand the layout and later put it back.
 */
public class MoveFrameLayout extends FrameLayout {

    private final int touchSlop;
    private boolean drag = true;
    private int specialChildId = View.NO_ID;

    private float downRawX;
    private float downRawY;
    private float downTranslationX;
    private float downTranslationY;
    private boolean dragging;
    private boolean touchOnSpecialChild;

    private int originalLeft;
    private int originalTop;

    public MoveFrameLayout(Context context) {
        this(context, null);
    }

    public MoveFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean getDrag() {
        return drag;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public void setSpecialChildId(int specialChildId) {
        this.specialChildId = specialChildId;
    }

    /**
     * Horizontal offset (translation) of the layout after its last drag.
     */
    public int getOriginalLeft() {
        return originalLeft;
    }

    /**
     * Vertical offset (translation) of the layout after its last drag.
     */
    public int getOriginalTop() {
        return originalTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!drag) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // Taken from the start unless the special child was hit, so the layout gets the
                // whole gesture and decides between click and drag itself.
                return !touchOnSpecialChild;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drag) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(downTranslationX + dx, downTranslationY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    originalLeft = (int) getTranslationX();
                    originalTop = (int) getTranslationY();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTranslationX = getTranslationX();
        downTranslationY = getTranslationY();
        dragging = false;
        touchOnSpecialChild = isOnSpecialChild(event);
    }

    private boolean isOnSpecialChild(MotionEvent event) {
        if (specialChildId == View.NO_ID) {
            return false;
        }
        View child = findViewById(specialChildId);
        if (child == null || child.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
        offsetDescendantRectToMyCoords(child, rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * Keeps the layout fully inside its parent.
     */
    private void moveTo(float translationX, float translationY) {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
