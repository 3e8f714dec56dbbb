/*
 * Parses the body into an org.json JSONObject after logging it; the callbacks are empty for
 * subclasses to fill.
 */
package com.ixvirio.app.net.http.base.response;

import android.content.Context;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Desc: JSONObject 类型数据</p>
 */
@Deprecated
public class JsonObjectResponse extends BaseResponse<org.json.JSONObject> {


    public JsonObjectResponse(Context context) {
        super(context);
    }

    @Override
    public JSONObject parseNetworkResponse(byte[] bytes) throws JSONException {
        String str = new String(bytes);
        LogUtil.json(str);
        // An empty body yields null, which the asynchronous client turns into a "Response parse
        // failed." error; text that is not a JSON object throws JSONException instead.
        if (!StringUtils.isEmpty(str)) {
            return new JSONObject(str);
        }
        return null;
    }

    @Override
    public void onSuccess(JSONObject response) {

    }

    @Override
    public void onError(HttpErrorInfo info) {

    }

    @Override
    public void onResponse(Request baseRequest, JSONObject response) {

    }
}
