package com.dorrotro.lib.utils;

import android.os.Environment;

/**
 * The shared external storage ("SD card").
 */
public final class SDCardUtils {

    private SDCardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True while the shared external storage is mounted readable and writable.
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Root of the shared external storage (e.g. /storage/emulated/0), "" when it is not mounted.
     */
    @SuppressWarnings("deprecation")
    public static String getSDCardPathByEnvironment() {
        if (!isSDCardEnable()) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
