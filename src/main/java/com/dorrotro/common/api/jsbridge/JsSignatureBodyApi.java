/*
 * Serves "utils/signatureJsonBody" with the same steps as the "utils/signature" handler. It parses
 * params, passes them to the HTTP executor's processJson, URL-encodes the resulting JSON text,
 * Base64-encodes that, and replies with {"result": …}. Only the registered name differs in the
 * shown code, so a change to the encoding belongs in both classes.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Base64Utils;
import com.dorrotro.lib.utils.EncodeUtils;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONObject;

/**
 * 高级签名
 */
public class JsSignatureBodyApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "utils/signatureJsonBody";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String uri, JsBridgeCallback callback, SparseArray<Object> values) {
        super.action(context, uri, callback, values);
        // Only a live BaseCompatActivity is accepted; otherwise false is returned and the callback
        // is not called.
        if (context instanceof BaseCompatActivity) {
            if (((BaseCompatActivity) context).isFinishing()) {
                return false;
            }
        } else {
            return false;
        }

        // Empty params get an error reply but still return true.
        if (StringUtils.isEmpty(params)) {
            callback.onResult(createCallbackData(createErrorJson("params = null")));
            return true;
        }

        try {
            LogUtil.d("params:  {}", params);
            JSONObject json = new JSONObject(params);
            JSONObject sign = AppTools.getNetExecutors().getHttpExecutor().processJson(json);
            LogUtil.d("sign : {}", sign);
            LogUtil.json(sign);
            // URL encoding comes before Base64, so a reader undoes them in the opposite order.
            String signResult = EncodeUtils.urlEncode(sign.toString());
            LogUtil.d("urlEncode result = {}", signResult);
            JSONObject signJson = new JSONObject();
            signJson.put("result", Base64Utils.encodeString(signResult));
            LogUtil.d("base64 result = {}", signJson.toString());
            callback.onResult(createCallbackData(createSuccessJson(signJson)));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }

        return true;
    }
}
