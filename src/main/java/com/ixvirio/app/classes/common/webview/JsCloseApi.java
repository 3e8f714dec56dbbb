/*
 * Bridge handler for "event/closeCurrentPage" that finishes the hosting activity and reports
 * success to the page.
 */
package com.ixvirio.app.classes.common.webview;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;

public class JsCloseApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "event/closeCurrentPage";
    }

    @Override
    public boolean action(Context context, String module, JsBridgeCallback apiCallBack, SparseArray<Object> extras) {
        super.action(context, module, apiCallBack, extras);

        //finish activity
        if (!(context instanceof BaseCompatActivity))return false;
        BaseCompatActivity baseCompatActivity = (BaseCompatActivity) context;
        // A context that is not such an activity, or one already finishing, returns false with no
        // callback sent.
        if (baseCompatActivity.isFinishing())return false;
        // The success callback is issued after finish() is requested, not before.
        baseCompatActivity.finish();
        //callback
        apiCallBack.onResult(createCallbackData(createSuccessJson()));
        return true;
    }
}
