package com.dorrotro.app.event;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrotro.common.event.ActivityEvent;
import com.dorrotro.common.util.PermissionAlerterUtils;
import com.dorrotro.lib.log.LogUtil;

/**
 * 页面生命周期监听
 * <p>
 * Registered both as the application's activity lifecycle callback and on EventBus for the
 * ActivityEvent posts of the base activities and fragments. It logs page transitions and, when a
 * page comes back to the front, removes the permission explanation banner: that banner explains
 * a system permission dialog, and the page resumes once the dialog has been answered.
 */
public class ActivityLifecycleEventImpl implements Application.ActivityLifecycleCallbacks, ActivityEvent {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        LogUtil.v("onActivityCreated:{} restored:{}", activity.getLocalClassName(), savedInstanceState != null);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        LogUtil.v("onActivityStarted:{}", activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        LogUtil.v("onActivityResumed:{}", activity.getLocalClassName());
        PermissionAlerterUtils.dismiss();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LogUtil.v("onActivityPaused:{}", activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        LogUtil.v("onActivityStopped:{}", activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LogUtil.v("onActivityDestroyed:{}", activity.getLocalClassName());
    }

    /**
     * The view may be null (a fragment without a view).
     */
    @Override
    public void onActivityViewCreated(Activity activity, View view) {
        LogUtil.v("onActivityViewCreated:{} view:{}", activity == null ? null : activity.getLocalClassName(),
                view == null ? null : view.getClass().getSimpleName());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.v("onNewIntent:{} intent:{}", activity.getLocalClassName(), intent);
    }
}
