/*
 * Turns a request's string params into the xea parameter map. The params are copied into a
 * JSONObject, NewBaseHttpHelper.constructParamsJson extends it, and every key of the result is
 * read back as a string into an insertion-ordered map. On a JSONException the error is logged with
 * the method name and the caller's params are returned as they came.
 */
package com.ixvirio.app.data.net;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.net.http.base.ConstructParamsProcessor;
import com.ixvirio.app.net.lib.http.NewBaseHttpHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Params in the xea form of the JSON stack (NewBaseHttpHelper.constructParamsJson): the request's
 * params plus ts, access_token when signed in, lang, xea_os, xea_app_ver, xea_channel, xea_net and
 * last the signature "sig" over all of them.
 */
@Singleton
public class XeaHttpParamsProcessor implements ConstructParamsProcessor {

    @Inject
    public XeaHttpParamsProcessor() {
    }

    @Override
    public Map<String, String> process(String method, Map<String, String> originParams) {
        Map<String, String> result = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject();
            if (originParams != null) {
                for (Map.Entry<String, String> entry : originParams.entrySet()) {
                    // Entries with a null key or a null value are dropped before they reach the
                    // JSONObject.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            json = NewBaseHttpHelper.constructParamsJson(json);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString renders any value in its string form, so the returned map holds text
                // only.
                result.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            LogUtil.e(e, "xea params of {} not built", method);
            if (originParams != null) {
                result.putAll(originParams);
            }
        }
        return result;
    }
}
