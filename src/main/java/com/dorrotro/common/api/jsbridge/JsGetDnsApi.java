/*
 * Resolves a host name given in params for the page, under utils/getDns. After parameter checks on
 * the calling thread, the lookup through the HTTP executor's dnsQuery runs on the network IO
 * executor, and the address list or an error is sent to jsCallback from there.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsGetDnsApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "utils/getDns";
    }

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
                // The request key is "host_name"; a missing or empty value gives the error below.
                String host = jsonParams.optString("host_name");
                if (StringUtils.isEmpty(host)) {
                    jsCallback.onResult(createCallbackData(createErrorJson("host is null or empty")));
                } else {
                    // The method returns true before the lookup finishes; onResult is called from
                    // the networkIO thread, and createCallbackData reads callback and flag when
                    // the task runs, not when it is queued.
                    AppTools.getAppExecutors().networkIO().execute(() -> {
                        LogUtil.d("start");
                        List<String> ips = AppTools.getNetExecutors().getHttpExecutor().dnsQuery(host);
                        LogUtil.d("get host:{} ips:{}", host, ips);
                        // A null or empty list is reported as an error, not as an empty array.
                        if (ips == null || ips.size() <= 0) {
                            jsCallback.onResult(createCallbackData(createErrorJson("not found ips")));
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            for (String ip : ips) {
                                jsonArray.put(ip);
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("ips", jsonArray);
                                // Success shape: {"data":{"ips":[...]},"success":true}.
                                jsCallback.onResult(createCallbackData(createSuccessJson(jsonObject)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsCallback.onResult(createCallbackData(createErrorJson(e.getMessage())));
                            }
                        }
                    });
                }
            } catch (Exception exception) {
                // Catches only errors on the calling thread, such as bad params JSON; exceptions
                // thrown inside the queued task do not reach this block.
                LogUtil.e(exception.getMessage());
                //通知错误信息
                jsCallback.onResult(createCallbackData(createErrorJson(exception.getMessage())));
            }
            return true;
        }
        return false;
    }

}
