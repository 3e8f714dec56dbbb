// Stand-in for React Native's ReactContextBaseJavaModule (com.facebook.react.bridge): a native
// module known to JavaScript by getName(), with access to the activity in front.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public abstract String getName();

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
