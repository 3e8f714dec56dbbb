package com.dorrotro.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-wide state: the activities that are alive (tracked from the moment {@link Utils#init} hands
 * in the application), whether the app is in the foreground, and the app's own package info.
 */
public final class AppUtils {

    /**
     * Told when the app as a whole comes to the foreground (its first activity starts) or goes to
     * the background (its last started activity stops). Configuration changes do not count.
     */
    public interface OnAppStatusChangedListener {

        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    /** Alive activities, the top (most recently created or resumed) last. */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new ConcurrentHashMap<>();

    /** Activities between onStart and onStop. */
    private static int sStartedCount;

    /** Activities stopped for a configuration change whose new instance has not started yet. */
    private static int sConfigChangeCount;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (sConfigChangeCount > 0) {
                sConfigChangeCount--;
                return;
            }
            sStartedCount++;
            if (sStartedCount == 1) {
                for (OnAppStatusChangedListener listener : new ArrayList<>(STATUS_LISTENERS.values())) {
                    listener.onForeground(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                sConfigChangeCount++;
                return;
            }
            if (sStartedCount > 0) {
                sStartedCount--;
                if (sStartedCount == 0) {
                    for (OnAppStatusChangedListener listener : new ArrayList<>(STATUS_LISTENERS.values())) {
                        listener.onBackground(activity);
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITIES) {
                ACTIVITIES.remove(activity);
            }
            STATUS_LISTENERS.remove(activity);
        }
    };

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Called by {@link Utils#init}: starts tracking the activities of app, and stops tracking
     * those of the application it replaces.
     */
    static void attach(Application app, Application old) {
        if (old != null) {
            old.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
        }
        sStartedCount = 0;
        sConfigChangeCount = 0;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    private static List<Activity> snapshot() {
        synchronized (ACTIVITIES) {
            return new ArrayList<>(ACTIVITIES);
        }
    }

    /**
     * The top activity that is not finishing; the top one if all are finishing; null when no
     * activity is alive.
     */
    public static Activity currentActivity() {
        synchronized (ACTIVITIES) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.getLast();
        }
    }

    /**
     * Number of activities alive (created and not yet destroyed).
     */
    public static int activityCount() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.size();
        }
    }

    /**
     * Whether an activity of the given class name (e.g. "com.a.b.MainActivity") is alive and not
     * finishing.
     */
    public static boolean existsActivity(String className) {
        if (className == null) {
            return false;
        }
        for (Activity activity : snapshot()) {
            if (className.equals(activity.getClass().getName()) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void finishAllActivities() {
        List<Activity> activities = snapshot();
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * Finishes every alive activity except keep.
     */
    public static void finishOtherActivities(Activity keep) {
        List<Activity> activities = snapshot();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != keep) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every alive activity that is not of exactly the class keep.
     */
    public static void finishOtherActivities(Class<? extends Activity> keep) {
        List<Activity> activities = snapshot();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }

    /**
     * True while at least one activity of the app is started (visible).
     */
    public static boolean isAppForeground() {
        return sStartedCount > 0;
    }

    /**
     * An activity that receives a result is the one the user comes back to: it becomes the
     * current activity already now, before its onResume. A null activity (detached fragment) is
     * ignored.
     */
    public static void onActivityResult(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        moveToTop(activity);
    }

    /**
     * Registers listener under key (usually the registering object); a later call with the same
     * key replaces it. A listener whose key is an activity is removed when that activity is
     * destroyed; others are removed with {@link #unregisterAppStatusChangedListener}.
     */
    public static void registerAppStatusChangedListener(Object key, OnAppStatusChangedListener listener) {
        if (key == null || listener == null) {
            return;
        }
        STATUS_LISTENERS.put(key, listener);
    }

    /**
     * Removes the listener registered under key, if any.
     */
    public static void unregisterAppStatusChangedListener(Object key) {
        if (key == null) {
            return;
        }
        STATUS_LISTENERS.remove(key);
    }

    /**
     * Opens the system settings page of this app. Does nothing when no settings app handles it.
     */
    public static void launchAppDetailsSettings() {
        Application app = Utils.getApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + app.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(app.getPackageManager()) == null) {
            return;
        }
        app.startActivity(intent);
    }

    /**
     * versionName of this app, "" if it has none.
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of this app, -1 if it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        if (info == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Application app = Utils.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
