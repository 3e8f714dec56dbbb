package com.dorrotro.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread.
 */
public final class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Shows the string resource briefly; posted to the main thread when called from another.
     */
    public static void showShort(final int resId) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show();
            }
        };
        if (ThreadUtils.isMainThread()) {
            show.run();
        } else {
            MAIN_HANDLER.post(show);
        }
    }
}
