/*
 * Bridge handler for "utils/setBackBtnBackRoot" that first checks the hosting activity is live. It
 * then reads a backRoot flag from JSON params and, when the flag is true, answers the page with
 * the base class's close-web callback data.
 */
package com.ixvirio.app.classes.common.webview;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCloseWebApi extends BaseJsBridgeApi {
    @Override
    public String apiName() {
        return "utils/setBackBtnBackRoot";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String module, JsBridgeCallback apiCallBack, SparseArray<Object> extras) {
        super.action(context, module, apiCallBack, extras);
        //finish activity
        if (!(context instanceof BaseCompatActivity))return false;
        final BaseCompatActivity baseCompatActivity = (BaseCompatActivity) context;
        if (baseCompatActivity.isFinishing())return false;
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject resultObject = new JSONObject(params);
                // getBoolean throws when backRoot is missing or not boolean-like, which lands in
                // the catch below with no callback.
                boolean isCloseWeb = resultObject.getBoolean("backRoot");
                LogUtil.d("游戏页面关掉状态={}",isCloseWeb);
                //finish activity
                if (isCloseWeb) {
                    // A false flag sends no callback at all.
                    apiCallBack.onResult(createCloseWeb());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // true is returned even when params are empty or invalid, as long as the activity checks
        // passed.
        return true;
    }
}
