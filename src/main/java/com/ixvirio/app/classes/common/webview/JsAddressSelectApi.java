/*
 * JavaScript bridge handler for "event.address.select" that reads an address id from the page's
 * JSON params and passes it to AddressSelectEvent subscribers through EventBus.postMain.
 */
package com.ixvirio.app.classes.common.webview;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.zypd.event.AddressSelectEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsAddressSelectApi extends BaseJsBridgeApi {
    @Override
    public String apiName() {
        return "event.address.select";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String module, JsBridgeCallback apiCallBack, SparseArray<Object> extras) {
        super.action(context, module, apiCallBack, extras);

        // Empty params still report the call handled, but no event is posted and this method sends
        // no callback.
        if (StringUtils.isEmpty(params))return true;

        try {
            JSONObject jsonObject = new JSONObject(params);
            //address id
            long id = jsonObject.optLong("id");

            //回调
            AddressSelectEvent addressSelectEvent = EventBus.postMain(AddressSelectEvent.class);
            // optLong yields 0 when "id" is missing or not numeric, so subscribers receive 0 in
            // that case.
            addressSelectEvent.onSelectAddress(id);
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            // Only malformed JSON produces a callback; the success path sends none.
            apiCallBack.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }
        return true;
    }


}
