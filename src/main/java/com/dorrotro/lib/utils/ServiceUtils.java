package com.dorrotro.lib.utils;

import android.app.Application;
import android.content.Intent;

/**
 * The app's services.
 */
public final class ServiceUtils {

    private ServiceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Stops the app's service of class cls; true if it was running.
     */
    public static boolean stopService(Class<?> cls) {
        Application app = Utils.getApp();
        return app.stopService(new Intent(app, cls));
    }
}
