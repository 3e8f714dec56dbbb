/*
 * Handles the JS bridge request named event/bank/open, which is flagged as internal. action first
 * checks that the host is a live BaseCompatActivity, then parses the params JSON string and the
 * link JSON nested inside it. Any parse failure is logged and sent back to the page through the
 * callback as error JSON.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONObject;

/**
 * 内容描述：开通银行卡第三方支付
 */
public class JsOpenPayApi extends BaseJsBridgeApi {

    private void pay(Context context, String business, String channel, JsBridgeCallback callback) {

        // Returns without calling the callback when the context is not a live BaseCompatActivity
        // or business is empty.
        if (!(context instanceof BaseCompatActivity) || ((BaseCompatActivity) context).isFinishing() || StringUtils.isEmpty(business)) {
            return;
        }

        try {

            JSONObject bObj = new JSONObject(business);
            String busi = bObj.optString("module"); // 业务参数
            String product = bObj.optString("product");
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // A business string that is not a JSON object ends up here and is reported to the page
            // as error JSON.
            callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }

    }

    @Override
    public String apiName() {
        return "event/bank/open";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(final Context context, final String uri, final JsBridgeCallback callback, SparseArray<Object> requestCodeParams) {
        super.action(context, uri, callback, requestCodeParams);
        // Returns false without calling back, unlike the empty-params case below, which answers
        // the page and returns true.
        if (!(context instanceof BaseCompatActivity) || ((BaseCompatActivity) context).isFinishing()) {
            return false;
        }
        // params is read only after super.action has run with this uri.
        if (StringUtils.isEmpty(params)) {
            callback.onResult(createCallbackData(createErrorJson("params = null")));
            return true;
        }
        try {
            JSONObject object = new JSONObject(params);

            String business = object.optString("business");
            String channel = object.optString("channel");

            String amount = object.optString("amount");
            String title = object.optString("title");
            String supplement = object.optString("supplement");
            String link = object.optString("link");
            // link must itself hold a JSON object string; optString gives an empty string for a
            // missing key, so a missing link makes this constructor throw and the catch reports
            // it.
            JSONObject _object = new JSONObject(link);
            String url = _object.optString("url");
            String text = _object.optString("text");

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }
        // Returns true whether parsing succeeded or failed, because a failure has already been
        // answered through the callback.
        return true;
    }



}
