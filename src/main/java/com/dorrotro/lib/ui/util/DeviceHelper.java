/*
 * Detects one device family by matching build strings, and caches the answer in a static field.
 */
package com.dorrotro.lib.ui.util;

import android.os.Build;

import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceHelper {

    private static Boolean sIsMeizu;

    /**
     * 是否魅族（Flyme）设备
     *
     * @return
     */
    public static boolean isMeizu() {
        // A null Boolean means the check has not run yet.
        if (sIsMeizu == null) {
            sIsMeizu = containsIgnoreCase(Build.BRAND, "meizu")
                    || containsIgnoreCase(Build.MANUFACTURER, "meizu")
                    || containsIgnoreCase(Build.DISPLAY, "flyme");
        }
        return sIsMeizu;
    }

    private static boolean containsIgnoreCase(String value, String part) {
        // Locale.ROOT keeps lowercasing independent of the device language; a null build field
        // never matches.
        return value != null && value.toLowerCase(Locale.ROOT).contains(part);
    }
}
