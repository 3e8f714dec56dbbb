/*
 * Abstract application base that installs multidex, sets up shared utilities and hands start-up to
 * a per-process hook, logging configuration and memory callbacks. The platform onCreate is final:
 * it calls super, initializes Utils with this application and only then calls onCreate(String)
 * with the current process name, so subclasses put start-up code there and can branch on the
 * process.
 */
package com.dorrotro.common.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.ProcessUtils;
import com.dorrotro.lib.utils.Utils;

public abstract class BaseApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        Utils.init(this);
        // Utils.init runs before the subclass hook, so onCreate(String) can already rely on it;
        // the name passed is whatever ProcessUtils.getCurrentProcessName returns.
        onCreate(ProcessUtils.getCurrentProcessName());
    }

    /**
     * 通用 Application 的 OnCreate 有些步骤可能重复或不需要，留给单独的子进程去做吧
     */
    protected void onCreate(String processName) {
        LogUtil.i("process {} start", processName);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load by the time start-up code runs.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.v("onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.v("onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.v("onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.v("onTrimMemory level:{}", level);

        // Only picks a log message per trim level; nothing is released here, and any level not
        // matched falls to the default message.
        switch (level) {
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                LogUtil.v("Release any memory that your app doesn't need to run.");
                break;
            // While the app is backgrounded
            case TRIM_MEMORY_UI_HIDDEN:
                LogUtil.v("Release any UI objects that currently hold memory.");
                LogUtil.v("The user interface has moved to the background.");
                break;
            // While the app's process is in the background LRU list
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                LogUtil.v("Release as much memory as the process can.");
                break;
            default:
                LogUtil.v("Release any non-critical data structures.");
                break;
        }
    }
}
