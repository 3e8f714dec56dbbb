/*
 * Base service that logs each lifecycle callback under the concrete subclass name and otherwise
 * keeps the platform's default behaviour. onBind returns null, so binding clients get no IBinder
 * unless a subclass overrides it, while onStartCommand and onUnbind return whatever the Service
 * superclass returns.
 */
package com.dorrotro.common.base;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.dorrotro.lib.log.LogUtil;

public abstract class BaseService extends Service {

    /**
     * Read from the runtime class once per instance, so every log line names the subclass that is
     * running.
     */
    private final String simpleName = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.v("{}:onCreate", simpleName);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null binder gives clients nothing to talk to; a subclass that supports binding must
        // return its own IBinder.
        LogUtil.v("{}:onBind", simpleName);
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtil.v("{}:onRebind", simpleName);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.v("{}:onTaskRemoved", simpleName);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.v("{}:onStart", simpleName);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.v("{}:onUnbind", simpleName);
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.v("{}:onStartCommand", simpleName);
        // Logged before delegating, so the returned restart mode is whatever Service chooses by
        // default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.v("{}:onConfigurationChanged", simpleName);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.v("{}:onLowMemory", simpleName);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.v("{}:onTrimMemory level:{}", simpleName, level);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.v("{}:onDestroy", simpleName);
    }
}
