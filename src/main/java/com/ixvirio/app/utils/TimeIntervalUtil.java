package com.ixvirio.app.utils;

import com.dorrotro.lib.utils.SPUtils;

/**
 * Keeps, per key, when an interval-limited action last ran, in its own preference file.
 */
public class TimeIntervalUtil {

    private static final String SP_NAME = "time_interval";

    private TimeIntervalUtil() {
    }

    /**
     * Whether at least intervalMillis have passed since recordLast(key), or recordLast was never
     * called for it (or its time was reset). A recorded time in the future (clock set back)
     * counts as passed.
     */
    public static boolean isOverInterval(String key, long intervalMillis) {
        long last = SPUtils.getInstance(SP_NAME).getLong(key, 0L);
        long now = System.currentTimeMillis();
        return last <= 0 || now < last || now - last >= intervalMillis;
    }

    /**
     * Records now as the last time the action under key ran.
     */
    public static void recordLast(String key) {
        SPUtils.getInstance(SP_NAME).put(key, System.currentTimeMillis());
    }

    /**
     * Forgets every recorded last-run time, so each interval-limited action may run again at once
     * (done after an app update).
     */
    public static void resetLast() {
        SPUtils.getInstance(SP_NAME).clear();
    }
}
