/*
 * Lets JavaScript send a URI string to native code and get a Promise back. sendPromiseProtocol
 * checks for a live current activity and moves onto the main thread. actionReact then passes the
 * URI and activity to JsBridgeCenter, and that callback settles the promise once, either with the
 * returned data or with a rejection.
 */
package com.dorrotro.lib.jsbridge;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dorrotro.lib.log.LogUtil;

public abstract class BridgeReactModule extends ReactContextBaseJavaModule {

    public BridgeReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native registers the module under this name, so JavaScript reaches it as
        // ReactJSBridge, and every subclass shares it unless it overrides getName.
        return "ReactJSBridge";
    }

    private void actionReact(Activity activity, String uri, Promise promise) {
        LogUtil.d("actionReact activity = {} {}", activity, uri);
        // The promise is settled only inside this callback, so the JavaScript side stays pending
        // until JsBridgeCenter invokes onResult.
        JsBridgeCenter.getInstance().action(activity, uri, new JsBridgeCallback() {
            @Override
            public void onResult(String data) {
                LogUtil.d("JsBridgeCallback data = {} uri = {}", data, uri);
                // TextUtils.isEmpty is true for both null and an empty string, so either result
                // rejects with E_EMPTY_RESULT instead of resolving with nothing.
                if (!TextUtils.isEmpty(data)) {
                    promise.resolve(data);
                } else {
                    promise.reject("E_EMPTY_RESULT", "Bridge action returned no data for " + uri);
                }
            }
        }, null);
    }

    /**
     * JS entry point. When there is no current activity, or it is finishing, it rejects the promise
     * and returns before any action runs. Otherwise the action always runs on the main thread: directly if already there,
     * else posted through runOnUiThread.
     */
    @ReactMethod
    public void sendPromiseProtocol(String uri, Promise promise) {
        LogUtil.d("uri = {}", uri);
        Activity activity = getCurrentActivity();
        LogUtil.d("activity = {}", activity);
        if (activity == null || activity.isFinishing()) {
            promise.reject("E_NO_ACTIVITY", "No active activity to handle " + uri);
            return;
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            LogUtil.d("actionReact activity = {}", activity);
            actionReact(activity, uri, promise);
        } else {
            activity.runOnUiThread(() -> {
                LogUtil.d("actionReact activity = {}", activity);
                actionReact(activity, uri, promise);
            });
        }


    }
}
