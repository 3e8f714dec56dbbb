// Stand-in for React Native's ReactApplicationContext (com.facebook.react.bridge): the
// application context native modules get; it follows which activity is in front.
package com.facebook.react.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ReactApplicationContext extends ContextWrapper {

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactApplicationContext(Context base) {
        super(base.getApplicationContext() != null ? base.getApplicationContext() : base);
        // Unlike React Native, where the React host sets the current activity as it resumes, this
        // stub takes an Activity passed to the constructor at once, then follows later activities
        // through Application lifecycle callbacks.
        if (base instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) base);
        }
        if (getBaseContext() instanceof Application) {
            ((Application) getBaseContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (currentActivity.get() == activity) {
                        currentActivity = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    /**
     * The activity last resumed, or null once it is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
