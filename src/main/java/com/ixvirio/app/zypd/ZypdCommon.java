package com.ixvirio.app.zypd;

import android.os.SystemClock;

/**
 * Helpers shared by the zypd screens.
 */
public class ZypdCommon {

    /**
     * Taps closer together than this are treated as one.
     */
    private static final long FAST_CLICK_INTERVAL_MS = 500;

    /**
     * Time of the last accepted tap; -1 until the first one.
     */
    private static long lastClickTime = -1;

    /**
     * Returns true when this tap follows the last accepted one within the interval, so the caller
     * drops it. Otherwise the tap is accepted, its time is kept and false is returned. One window
     * is shared by every caller.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
