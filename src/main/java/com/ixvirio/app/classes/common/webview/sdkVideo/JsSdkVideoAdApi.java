/*
 * Answers a bridge call named "ads/queryAdsStatus" by showing and at once hiding the blocking
 * loader of a live BaseCompatActivity. Its own body does not read params and makes no callback.
 */
package com.ixvirio.app.classes.common.webview.sdkVideo;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;

/**
 * sdk视频广告
 */
public class JsSdkVideoAdApi extends BaseJsBridgeApi{


    @Override
    public boolean action(Context context, String uri, JsBridgeCallback callback, SparseArray<Object> data) {
        super.action(context, uri, callback, data);
        if (context instanceof BaseCompatActivity) {
            BaseCompatActivity activity = (BaseCompatActivity) context;
            // A finishing activity returns false before the loader appears. Contexts that are not
            // a BaseCompatActivity fall through to the final false.
            if (activity.isFinishing()) return false;
            activity.showBlockLoading();

            activity.hideBlockLoading();
            return true;
        }
        return false;
    }

    @Override
    public String apiName() {
        return "ads/queryAdsStatus";
    }

    @Override
    public boolean isInternal() {
        return true;
    }
}
