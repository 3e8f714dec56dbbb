package com.dorrotro.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Telephony facts of the device.
 */
public final class PhoneUtils {

    private PhoneUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The device's IMEI (MEID on CDMA phones), "" when there is no telephony or the platform
     * refuses it (no READ_PHONE_STATE, or Android 10+ where ordinary apps may not read it).
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            String id;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                id = tm.getImei();
                if (id == null || id.length() == 0) {
                    id = tm.getMeid();
                }
            } else {
                id = tm.getDeviceId();
            }
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
