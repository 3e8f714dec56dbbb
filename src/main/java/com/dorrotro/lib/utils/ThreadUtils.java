/*
 * Compares the caller's looper with the main looper, so a thread without any looper never counts
 * as main.
 */
package com.dorrotro.lib.utils;

import android.os.Looper;

/**
 * Thread checks.
 */
public final class ThreadUtils {

    private ThreadUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
