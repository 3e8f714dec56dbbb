package com.dorrotro.lib.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * The device clock.
 */
public final class TimeUtils {

    private TimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Current time in milliseconds since 1970-01-01 UTC.
     */
    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * Current time written with format.
     */
    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }
}
