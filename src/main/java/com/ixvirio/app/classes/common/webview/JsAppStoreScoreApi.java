package com.ixvirio.app.classes.common.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;

/**
 * 应用商店评分: opens this app's page in an app store so the user can rate it.
 */
public class JsAppStoreScoreApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "event/score";
    }

    @Override
    public boolean action(Context context, String module, JsBridgeCallback apiCallBack, SparseArray<Object> extras) {
        super.action(context, module, apiCallBack, extras);
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The bridge may hand over the application context, which needs a new task to start an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("no app store: {}", e.getMessage());
            if (apiCallBack != null) {
                apiCallBack.onResult(createCallbackData(createErrorJson("no app store installed")));
            }
            return true;
        }
        if (apiCallBack != null) {
            apiCallBack.onResult(createCallbackData(createSuccessJson()));
        }
        return true;
    }
}
