// Part of the XPopup (com.lxj.xpopup) stand-in: the full-screen layer a BasePopupView is shown
// in (the popup's "dialog"). It draws the shadow, places the popup, takes outside touches and
// the back key, and moves the popup above the soft keyboard.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;

/**
 * BasePopupView.show calls attachTo, which gives the popup gravity-based layout params chosen by
 * its type, then adds this layer to the decor view and brings it to the front. Each layout pass
 * places an AttachListPopupView at the touch point or below the watched view, clamped inside the
 * layer, and shifts any popup up by the keyboard height taken from the window insets. A tap
 * dismisses only when both down and up land outside the popup's shifted bounds, while the back key
 * dismisses on an uncancelled release. Detaching from the window, by detach or otherwise, reports
 * back through onHostDetached.
 */
public class PopupOverlay extends FrameLayout {

    private final BasePopupView popup;
    private boolean downOutside;
    private int keyboardHeight;

    PopupOverlay(Context context, BasePopupView popup) {
        super(context);
        this.popup = popup;
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    /**
     * Closes the popup this layer holds.
     */
    public void dismiss() {
        popup.dismiss();
    }

    void attachTo(ViewGroup decor) {
        PopupInfo info = popup.popupInfo;
        setBackgroundColor(info.hasShadowBg ? info.shadowBgColor : Color.TRANSPARENT);
        if (popup.getParent() != this) {
            if (popup.getParent() instanceof ViewGroup) {
                ((ViewGroup) popup.getParent()).removeView(popup);
            }
            addView(popup, layoutParamsFor(info));
        } else {
            popup.setLayoutParams(layoutParamsFor(info));
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bringToFront();
        requestApplyInsets();
    }

    void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private LayoutParams layoutParamsFor(PopupInfo info) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutParams lp;
        if (popup instanceof FullScreenPopupView || popup instanceof ImageViewerPopupView) {
            lp = new LayoutParams(match, match);
        } else if (popup instanceof BottomPopupView) {
            lp = new LayoutParams(match, wrap, Gravity.BOTTOM);
        } else if (popup instanceof PositionPopupView) {
            lp = new LayoutParams(wrap, wrap,
                    Gravity.TOP | (info.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START));
            lp.topMargin = info.offsetY;
        } else if (popup instanceof AttachListPopupView) {
            lp = new LayoutParams(wrap, wrap, Gravity.TOP | Gravity.START);
        } else {
            lp = new LayoutParams(wrap, wrap, Gravity.CENTER);
        }
        return lp;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (popup.getParent() != this) {
            return;
        }
        if (popup instanceof AttachListPopupView) {
            placeAttached();
        }
        moveAboveKeyboard();
    }

    /**
     * Puts an attached popup at the last touch point on the watched view (or below that view),
     * kept inside this layer.
     */
    private void placeAttached() {
        PopupInfo info = popup.popupInfo;
        int[] own = new int[2];
        getLocationOnScreen(own);
        int w = popup.getMeasuredWidth();
        int h = popup.getMeasuredHeight();
        float x;
        float y;
        PointF touch = info.touchPoint;
        if (touch != null) {
            x = touch.x - own[0];
            y = touch.y - own[1];
        } else if (info.watchView != null) {
            int[] anchor = new int[2];
            info.watchView.getLocationOnScreen(anchor);
            x = anchor[0] - own[0];
            y = anchor[1] - own[1] + info.watchView.getHeight();
        } else {
            x = (getWidth() - w) / 2f;
            y = (getHeight() - h) / 2f;
        }
        if (y + h > getHeight()) {
            y = y - h;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        popup.layout((int) x, (int) y, (int) x + w, (int) y + h);
    }

    private void moveAboveKeyboard() {
        float shift = 0;
        if (popup.popupInfo.isMoveUpToKeyboard && keyboardHeight > 0) {
            int visibleBottom = getHeight() - keyboardHeight;
            if (popup.getBottom() > visibleBottom) {
                shift = Math.max(-popup.getTop(), visibleBottom - popup.getBottom());
            }
        }
        popup.setTranslationY(shift);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int ime;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ime = insets.getInsets(WindowInsets.Type.ime()).bottom;
        } else {
            ime = insets.getSystemWindowInsetBottom();
        }
        if (ime != keyboardHeight) {
            keyboardHeight = ime;
            requestLayout();
        }
        return insets;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inside = event.getX() >= popup.getLeft() && event.getX() < popup.getRight()
                && event.getY() >= popup.getTop() + popup.getTranslationY()
                && event.getY() < popup.getBottom() + popup.getTranslationY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downOutside = !inside;
                break;
            case MotionEvent.ACTION_UP:
                if (downOutside && !inside && popup.popupInfo.isDismissOnTouchOutside) {
                    popup.dismiss();
                }
                downOutside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                downOutside = false;
                break;
            default:
                break;
        }
        // The layer is modal: touches never reach the activity below.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                    && popup.popupInfo.isDismissOnBackPressed) {
                popup.dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        popup.onHostDetached();
    }
}
