/*
 * Bridge handler for "event/showTopRightBtn" that reads btn_text, btn_color and click_url from
 * JSON params and forwards them to WebViewEvent subscribers through EventBus.postMain, after
 * confirming the context is a live activity. Invalid JSON or null params produce an error
 * callback, and a successful post sends none.
 */
package com.ixvirio.app.classes.common.webview;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.classes.common.event.WebViewEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsShowTopRightApi extends BaseJsBridgeApi {

    @Override
    public boolean action(Context context, String module, JsBridgeCallback jsbridgeCallback, SparseArray<Object> extras) {
        super.action(context, module, jsbridgeCallback, extras);
        if (!(context instanceof BaseCompatActivity))return false;
        final BaseCompatActivity baseCompatActivity = (BaseCompatActivity) context;
        if (baseCompatActivity.isFinishing())return false;
        // Only null is rejected here. An empty string reaches JSONObject and fails to parse; an
        // error callback is sent.
        if (params != null) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Missing keys become empty strings, so subscribers receive non-null text, color
                // and URL.
                String btnText = jsonObject.optString("btn_text");
                String btnColor = jsonObject.optString("btn_color");
                String clickUrl = jsonObject.optString("click_url");
                LogUtil.d("JsShowTopRightApi: btnText-> {}, btnColor-> {}, clickUrl-> {}", btnText, btnColor, clickUrl);
                // Subscribers are reached through the event bus rather than through a direct
                // reference to the hosting activity.
                EventBus.postMain(WebViewEvent.class).showTopRightBtn(btnText, btnColor, clickUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the share handler, a fixed message is returned here instead of the
                // exception text.
                jsbridgeCallback.onResult(createCallbackData(createErrorJson("params is invalid")));
            }
        }else {
            jsbridgeCallback.onResult(createCallbackData(createErrorJson("params is empty")));
        }
        // true is returned on every path past the activity checks, including both error paths.
        return true;
    }

    @Override
    public String apiName() {
        return "event/showTopRightBtn";
    }
}
