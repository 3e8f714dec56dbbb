// Stand-in for XPopup's (com.lxj.xpopup) BasePopupView: a popup that shows its
// getImplLayoutId() layout over the current activity, inside a PopupOverlay added to the
// activity's decor view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Options from the builder that showed this popup; defaults when shown without one.
     */
    protected PopupInfo popupInfo = new PopupInfo();

    /**
     * The full-screen layer (shadow, outside touches, back key) the popup sits in while shown.
     */
    protected PopupOverlay dialog;

    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        dialog = new PopupOverlay(context, this);
    }

    /**
     * The popup's own layout; 0 when a subclass builds its views in code.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Largest width the popup may take, in pixels; 0 or less means no limit.
     */
    protected int getMaxWidth() {
        return 0;
    }

    /**
     * Runs once, the first time the popup is shown, after its layout is inflated.
     */
    protected void onCreate() {
    }

    /**
     * Runs each time the popup has been put on screen.
     */
    protected void onShow() {
    }

    /**
     * Runs each time the popup has been taken off screen.
     */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return this;
        }
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!created) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            }
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        dialog.attachTo(decor);
        showing = true;
        if (!created) {
            created = true;
            onCreate();
            if (!showing) {
                // onCreate dismissed the popup already.
                return this;
            }
        }
        focusOnShow();
        onShow();
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (!showing) {
            return;
        }
        showing = false;
        hideSoftInput();
        dialog.detach();
        onDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * Used by XPopup.Builder to hand over the options it collected.
     */
    public void applyPopupInfo(PopupInfo info) {
        this.popupInfo = info;
    }

    /**
     * The overlay left the window without dismiss() (its activity went away): the popup is no
     * longer shown.
     */
    void onHostDetached() {
        if (showing) {
            showing = false;
            onDismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = getMaxWidth();
        if (maxWidth > 0) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int size = MeasureSpec.getSize(widthMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void focusOnShow() {
        EditText editText = popupInfo.autoFocusEditText ? findFirstEditText(this) : null;
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            dialog.requestFocus();
        }
    }

    private void hideSoftInput() {
        View focused = findFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
