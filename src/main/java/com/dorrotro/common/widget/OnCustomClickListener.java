package com.dorrotro.common.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击的点击监听
 * <p>
 * A click that comes less than 500 ms after the last accepted click of the same listener is
 * dropped, so a double tap does not start a page or a request twice.
 */
public abstract class OnCustomClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onCustomClick(v);
    }

    public abstract void onCustomClick(View v);
}
