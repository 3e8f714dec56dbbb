package com.dorrotro.lib.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

/**
 * Holds the Application every helper in this package works with. BaseApplication hands it in from
 * onCreate; the activity tracking of {@link AppUtils} is hooked up at the same moment.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Keeps the application and starts tracking its activities. Calling it again with the same
     * application does nothing; another application replaces the kept one.
     */
    public static void init(final Application app) {
        if (app == null) {
            return;
        }
        Application old;
        synchronized (Utils.class) {
            if (sApp == app) {
                return;
            }
            old = sApp;
            sApp = app;
        }
        AppUtils.attach(app, old);
    }

    /**
     * The application handed to {@link #init(Application)}. Before that, the application the
     * framework already created for this process is taken (and kept) instead.
     */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        Application app = currentApplication();
        if (app == null) {
            throw new NullPointerException("Utils.init(Application) has not been called");
        }
        init(app);
        return sApp;
    }

    private static Application currentApplication() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            Object app = method.invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
