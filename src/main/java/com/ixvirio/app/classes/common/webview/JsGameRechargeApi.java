/*
 * Bridge handler for "game/buyCoin" that only verifies the context is a live BaseCompatActivity.
 * It returns false otherwise and true when the check passes, without reading params or sending a
 * callback.
 */
package com.ixvirio.app.classes.common.webview;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;

public class JsGameRechargeApi extends BaseJsBridgeApi {
    @Override
    public String apiName() {
        return "game/buyCoin";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String module, JsBridgeCallback apiCallBack, SparseArray<Object> extras) {
        super.action(context, module, apiCallBack, extras);

        // A context that is not an activity, such as an application context, makes the call report
        // unhandled.
        if (!(context instanceof BaseCompatActivity)) return false;
        final BaseCompatActivity baseCompatActivity = (BaseCompatActivity) context;
        if (baseCompatActivity.isFinishing()) return false;
        return true;
    }
}
