/*
 * Handles the JS bridge call "router" by starting a Router station built from the incoming URL,
 * after one literal substring in it is replaced by another. When the URL contains "flutter", its
 * query is first decoded into JSON and the raw "params" value is sent back through the callback.
 * That case can therefore produce two callback results: that value, then the routing success or
 * error. decodeUriToJsonObject splits the query on "&" and "=", URL-decodes both sides, and
 * recovers a nested "url=http…" value whole.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsRouterApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "router";
    }

    @Override
    public boolean action(Context context, String paramsUrl, JsBridgeCallback callback, SparseArray<Object> values) {
        super.action(context, paramsUrl, callback, values);
        if (context instanceof BaseCompatActivity) {
            if (((BaseCompatActivity) context).isFinishing()) {
                return false;
            }
        } else {
            return false;
        }
        LogUtil.d("uri 地址={}", paramsUrl);
        String replaceStr = "xiaoenaisdk";
        String replacePre = "ixvirio";
        // String.replace swaps every occurrence, and only routerUrl is routed. The "flutter" check
        // and the decoding below still use the unchanged paramsUrl.
        String routerUrl = paramsUrl.replace(replaceStr, replacePre);
        if (paramsUrl.contains("flutter")) {//跳转回来携带的参数
            JSONObject json = decodeUriToJsonObject(paramsUrl);
            try {
                // Sent as the bare string, not wrapped by createCallbackData. A missing "params"
                // key only prints the stack trace, and routing continues.
                callback.onResult(json.getString("params"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            Router.createStationWithUri(routerUrl).start(context);
            // Success is reported once start returns without throwing.
            callback.onResult(createCallbackData(createSuccessJson()));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }

        return true;
    }

    private JSONObject decodeUriToJsonObject(String url) {
        JSONObject params = new JSONObject();
        try {
            int index = url.indexOf("?");
            // Without a "?", index is -1, so the whole URL is parsed as the query.
            String paramStr = url.substring(index + 1, url.length());
            String entries[] = paramStr.split("&");
            for (String entry : entries) {
                String keyValues[] = entry.split("=", 2);
                // Entries with no "=" or an empty value are skipped, and a repeated key keeps its
                // last value.
                if (keyValues.length > 1 && !keyValues[1].isEmpty()) {
                    params.put(URLDecoder.decode(keyValues[0], "UTF-8")
                            , URLDecoder.decode(keyValues[1], "UTF-8"));
                }
            }
            if (url.contains("url=http") && url.indexOf("?") != url.lastIndexOf("?")) {
                // If "click_url" appears anywhere, the value is stored under that key. It is still
                // taken after the first "url=" in the string, which may be the one inside
                // "click_url=".
                if (url.contains("click_url")) {
                    params.put("click_url", URLDecoder.decode(url.substring(url.indexOf("url=") + 4), "UTF-8"));
                } else {
                    params.put("url", URLDecoder.decode(url.substring(url.indexOf("url=") + 4), "UTF-8"));
                }
            }
        } catch (Exception e) {
            // A decoding failure keeps the pairs already added, and they are returned.
            LogUtil.e(e.getMessage());
        }
        LogUtil.d("=======params======= {}", params);
        return params;
    }
}
