/*
 * Handles the "ads/queryAdsStatus" bridge call. For a BaseCompatActivity that is not finishing, it
 * shows and then hides the blocking loader. A non-empty params is only logged, and an empty one is
 * reported back to the page as an error.
 */
package com.ixvirio.app.classes.common.webview.sdkVideo;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

/**
 * sdk加载广告状态
 */
public class JsSdkPreloadAdApi extends BaseJsBridgeApi{


    @Override
    public boolean action(Context context, String uri, JsBridgeCallback callback, SparseArray<Object> data) {
        super.action(context, uri, callback, data);
        // The method returns false for contexts that are not a BaseCompatActivity and for an
        // activity that is finishing. The loader is shown only after both checks pass.
        if (context instanceof BaseCompatActivity) {
            BaseCompatActivity activity = (BaseCompatActivity) context;
            if (activity.isFinishing()) return false;
            activity.showBlockLoading();

            if(!StringUtils.isEmpty(params)){
                // The params are logged at error level with a "params+" prefix. This is the only
                // thing done with them before the loader is hidden.
                LogUtil.e("params+"+params);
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
        return "ads/queryAdsStatus";
    }

    @Override
    public boolean isInternal() {
        return true;
    }
}
