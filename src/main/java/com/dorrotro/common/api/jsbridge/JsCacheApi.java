/*
 * Lets the page store, read and remove string values in the JS SharedPreferences store from
 * SPTools, under the api name utils/cache. The params JSON carries a method of put, get or remove
 * plus a key, and put also takes a value; every outcome, valid or not, is answered once through
 * jsCallback as a success or error body wrapped by createCallbackData. All the work happens
 * synchronously on the calling thread.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONObject;

public class JsCacheApi extends BaseJsBridgeApi {

    private static final String METHOD_PUT = "put";
    private static final String METHOD_GET = "get";
    private static final String METHOD_REMOVE = "remove";

    @Override
    public String apiName() {
        return "utils/cache";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    /**
     * Returns false without answering when the context is not a live BaseCompatActivity; every
     * other path, errors included, answers through jsCallback and returns true.
     */
    @Override
    public boolean action(Context context, String uri, JsBridgeCallback jsCallback, SparseArray<Object> transParams) {
        super.action(context, uri, jsCallback, transParams);
        if ((context instanceof BaseCompatActivity) && !((BaseCompatActivity) context).isFinishing()) {
            if (StringUtils.isEmpty(params)) {
                jsCallback.onResult(createCallbackData(createErrorJson("params = null")));
                return true;
            }
            try {
                JSONObject jsonParams = new JSONObject(params);
                // optString yields "" for a missing key, so an absent method lands in the empty
                // check below.
                String method = jsonParams.optString("method");
                if (StringUtils.isEmpty(method)) {
                    //通知错误信息
                    jsCallback.onResult(createCallbackData(createErrorJson("method is null or empty")));
                } else {
                    switch (method) {
                        case METHOD_PUT:
                            String key = jsonParams.optString("key");
                            // A missing value is stored as an empty string, not rejected.
                            String value = jsonParams.optString("value");
                            if (!StringUtils.isEmpty(key)) {
                                SPTools.getJsSP().put(key, value);
                                jsCallback.onResult(createCallbackData(createSuccessJson()));
                            } else {
                                jsCallback.onResult(createCallbackData(createErrorJson("method is " + METHOD_PUT + ", key is null")));
                            }
                            break;
                        case METHOD_GET:
                            key = jsonParams.optString("key");
                            if (!StringUtils.isEmpty(key)) {
                                // The stored string goes in as the "data" string; if it is null or
                                // empty, createSuccessJson(String) drops the key and JS gets only
                                // {"success":true}.
                                jsCallback.onResult(createCallbackData(createSuccessJson(SPTools.getJsSP().getString(key))));
                            } else {
                                jsCallback.onResult(createCallbackData(createErrorJson("method is " + METHOD_GET + ", key is null")));
                            }
                            break;
                        case METHOD_REMOVE:
                            key = jsonParams.optString("key");
                            if (!StringUtils.isEmpty(key)) {
                                SPTools.getJsSP().remove(key);
                                jsCallback.onResult(createCallbackData(createSuccessJson()));
                            } else {
                                jsCallback.onResult(createCallbackData(createErrorJson("method is " + METHOD_REMOVE + ", key is null")));
                            }
                            break;
                        default:
                            //通知错误信息
                            jsCallback.onResult(createCallbackData(createErrorJson("method must be " + METHOD_PUT + " or " + METHOD_GET + " or " + METHOD_REMOVE)));
                            break;
                    }
                }
            } catch (Exception exception) {
                // Malformed params JSON and any exception from the store end here and reach JS as
                // an error carrying the exception message, which may be null.
                LogUtil.e(exception.getMessage());
                //通知错误信息
                jsCallback.onResult(createCallbackData(createErrorJson(exception.getMessage())));
            }
            return true;
        }
        return false;
    }

}
