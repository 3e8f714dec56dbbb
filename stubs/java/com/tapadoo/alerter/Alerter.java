// Stand-in for Alerter (com.tapadoo.alerter.Alerter): a banner with the caller's layout shown at
// the top of an activity (over its decor view) for a set time; one at a time. Tapping the banner
// or Alerter.hide() takes it away.
package com.tapadoo.alerter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public final class Alerter {

    private static final long DEFAULT_DURATION = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Alerter current;

    private final Activity activity;
    private final FrameLayout banner;
    private final View layout;
    private long duration = DEFAULT_DURATION;
    private boolean clickAnimation = true;
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };

    private Alerter(Activity activity, int layoutId) {
        this.activity = activity;
        banner = new FrameLayout(activity);
        banner.setPadding(0, statusBarHeight(activity), 0, 0);
        layout = LayoutInflater.from(activity).inflate(layoutId, banner, false);
        banner.addView(layout);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
    }

    public static Alerter create(Activity activity, int layoutId) {
        return new Alerter(activity, layoutId);
    }

    public static boolean isShowing() {
        return current != null;
    }

    /**
     * Takes the banner that is showing away.
     */
    public static void hide() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
            return;
        }
        if (current != null) {
            current.remove();
        }
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        banner.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    /**
     * Whether the banner shows touch feedback when tapped.
     */
    public Alerter enableClickAnimation(boolean enable) {
        clickAnimation = enable;
        return this;
    }

    /**
     * How long the banner stays, in milliseconds.
     */
    public Alerter setDuration(long millis) {
        duration = millis;
        return this;
    }

    /**
     * The view inflated from the layout given to create.
     */
    public View getLayoutContainer() {
        return layout;
    }

    /**
     * The banner here is simply added to the decor view and appears at once; the library slides it
     * in with an enter animation.
     */
    public Alerter show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return this;
        }
        if (activity.isFinishing() || activity.getWindow() == null) {
            return this;
        }
        if (current != null) {
            current.remove();
        }
        if (clickAnimation) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            banner.setForeground(a.getDrawable(0));
            a.recycle();
        } else {
            banner.setForeground(null);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = this;
        MAIN.postDelayed(autoHide, duration);
        return this;
    }

    /**
     * Removal here is instant, with no exit animation, whereas the library animates the banner out
     * before detaching it.
     */
    private void remove() {
        MAIN.removeCallbacks(autoHide);
        if (current == this) {
            current = null;
        }
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
