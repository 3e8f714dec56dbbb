/*
 * Handles the "ads/showAds" bridge call. For a BaseCompatActivity that is not finishing, it shows
 * and then hides the blocking loader, and it sends an error back through the callback only when
 * params is empty.
 */
package com.ixvirio.app.classes.common.webview.sdkVideo;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.utils.StringUtils;

/**
 * sdk显示广告
 */
public class JsSdkShowAdApi extends BaseJsBridgeApi{


    @Override
    public boolean action(Context context, String uri, JsBridgeCallback callback, SparseArray<Object> data) {
        super.action(context, uri, callback, data);
        // false is returned when the context is not a BaseCompatActivity, or when the activity is
        // finishing. In that case the loader is never shown.
        if (context instanceof BaseCompatActivity) {
            BaseCompatActivity activity = (BaseCompatActivity) context;
            if (activity.isFinishing()) return false;
            activity.showBlockLoading();

            // params comes from BaseJsBridgeApi. When it has content, this body just hides the
            // loader and makes no callback.
            if(!StringUtils.isEmpty(params)){
                activity.hideBlockLoading();
            }else{
                activity.hideBlockLoading();
                callback.onResult(createCallbackData(createErrorJson("params is empty")));
            }

            return true;
        }
        return false;
    }

    @Override
    public String apiName() {
        return "ads/showAds";
    }

    @Override
    public boolean isInternal() {
        return true;
    }
}
