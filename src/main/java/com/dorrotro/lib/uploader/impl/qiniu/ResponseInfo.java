package com.dorrotro.lib.uploader.impl.qiniu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the upload server: HTTP status, the JSON body, and from it the piece context
 * ("ctx"), its CRC32 ("crc32") and the error text ("error").
 */
final class ResponseInfo {
    final int statusCode;
    final JSONObject response;
    final String context;
    final long crc32;
    final String error;

    ResponseInfo(int statusCode, String body) {
        this.statusCode = statusCode;
        JSONObject json = null;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // not JSON, e.g. a proxy's error page: kept as the error text below
        }
        this.response = json;
        this.context = json == null ? null : json.optString("ctx", null);
        this.crc32 = json == null ? 0 : json.optLong("crc32", 0);
        this.error = json == null ? body : json.optString("error", null);
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", context=" + context + ", crc32=" + crc32
                + ", error=" + error + "}";
    }
}
