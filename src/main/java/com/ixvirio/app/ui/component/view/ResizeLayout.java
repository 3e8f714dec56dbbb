/*
 * A RelativeLayout that detects the soft keyboard appearing, resizing and closing from global
 * layout callbacks. Each callback measures how much of the root view lies outside the window's
 * visible frame. The first callback stores that amount as a no-keyboard baseline. Later, growth
 * over the baseline of more than one eighth of the root height counts as a keyboard of that height
 * and is reported to OnResizeListener. Smaller nonzero differences become a new baseline. Each
 * time a baseline is taken, the layout sets its height to its parent's height on a posted
 * runnable. The listener is added on attach and removed on detach.
 */
package com.ixvirio.app.ui.component.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ResizeLayout extends RelativeLayout {
    /**
     * Visible height with no keyboard: root height minus the baseline.
     */
    private int mMaxParentHeight = 0;

    private OnResizeListener mListener;

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    private ArrayList<Integer> heightList = new ArrayList<>();

    public ResizeLayout(Context context) {
        super(context);
        init();
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // These fields live in the one listener instance made by init, so the baseline and
            // keyboard state persist across callbacks and across detach and reattach.
            int baseValue = 0;
            boolean hasBaseValue = false;
            int keyboardHeight = 0;
            boolean isShowingKeyboard = false;

            Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindowVisibleDisplayFrame(r);
                int height = ResizeLayout.this.getRootView().getHeight();
                // Pixels of the root not inside the visible frame, such as system bars or a
                // keyboard; e.g. root 1920 with frame top 72 and bottom 1920 gives 72.
                int temp = height - (r.bottom - r.top);

                // The first layout takes temp as the baseline with no keyboard. The baseline is
                // taken only once, even if temp is 0.
                if (!hasBaseValue) {
                    hasBaseValue = true;
                    baseValue = temp;
                    mMaxParentHeight = height - baseValue;
                    // Posted so the layout params change outside the current layout pass; the
                    // parent check covers the view being detached before the runnable runs.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (getParent() != null) {
                                ViewGroup.LayoutParams l = getLayoutParams();
                                l.height = ((ViewGroup) getParent()).getHeight();
                                setLayoutParams(l);
                            }
                        }
                    });
                    return;
                }


                // height >> 3 is one eighth of the root height, e.g. 240 for 1920, so an extra 800
                // obscured pixels reports a pop with 800.
                if (temp - baseValue > (height >> 3)) {
                    if (!isShowingKeyboard) {
                        isShowingKeyboard = true;
                        if (mListener != null) {
                            mListener.onSoftPop(temp - baseValue);
                        }
                    } else if (keyboardHeight != temp - baseValue && mListener != null) {
                        mListener.onSoftChangeHeight(temp - baseValue);
                    }

                    // Remembered so the next callback can tell whether the height really changed.
                    keyboardHeight = temp - baseValue;
                } else if (temp - baseValue == 0) {
                    if (isShowingKeyboard) {
                        isShowingKeyboard = false;
                        if (mListener != null) {
                            mListener.onSoftClose(0);
                        }
                    }
                } else {
                    // Differences that are negative or at most the threshold are treated as a new
                    // baseline rather than a keyboard, with the same posted resize as the first
                    // layout.
                    baseValue = temp;
                    mMaxParentHeight = height - baseValue;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (getParent() != null) {
                                ViewGroup.LayoutParams l = getLayoutParams();
                                l.height = ((ViewGroup) getParent()).getHeight();
                                setLayoutParams(l);
                            }
                        }
                    });
                }


            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach; the listener keeps its earlier baseline instead of taking a
        // new one.
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so no layout callback reaches this view after detach.
        getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returns the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED.
     */
    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            result = heightSize;
        }
        return result;
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    public interface OnResizeListener {

        //软键盘高度变化监听
        void onSoftChangeHeight(int keyboardHeight);

        //软键盘弹出监听
        void onSoftPop(int keyboardHeight);

        //软键盘收起监听
        void onSoftClose(int keyboardHeight);
    }

}
