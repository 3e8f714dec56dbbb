/*
 * Bridge handler for "event.feedback.wechat" that ignores its params, calls
 * WxCustom.jumpToWxCustom and reports the call handled.
 */
package com.ixvirio.app.classes.common.webview;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.ixvirio.app.zypd.util.WxCustom;

public class JsFeedbackWechatApi extends BaseJsBridgeApi {
    @Override
    public String apiName() {
        return "event.feedback.wechat";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String module, JsBridgeCallback apiCallBack, SparseArray<Object> extras) {
        super.action(context, module, apiCallBack, extras);
        // This method sends no callback to the page and makes no activity check.
        WxCustom.jumpToWxCustom();
        return true;
    }
}
