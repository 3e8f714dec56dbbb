/*
 * Builds the router's parameter parser for a uri, taking the JSON in the "params" query parameter
 * when non-empty, else the whole uri decoded into a JSONObject by UrlUtil.
 */
package com.dorrotro.app.router;

import android.net.Uri;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.router.uriparam.UriJsonParamParser;
import com.dorrotro.lib.router.uriparam.UriParamsParser;
import com.dorrotro.lib.router.uriparam.UriParamsParserFactory;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.utils.UrlUtil;

import org.json.JSONObject;

public class IxvirioUriParamsParserFactory implements UriParamsParserFactory {
    @Override
    public UriParamsParser createUriParamsParser(Uri uri) throws Exception {
        JSONObject params;
        String extraJson = uri.getQueryParameter("params");
        if (!StringUtils.isEmpty(extraJson)) {
            // Malformed JSON throws JSONException out of this method instead of falling back to
            // the uri decode.
            params = new JSONObject(extraJson);
        } else {
            params = UrlUtil.decodeUriToJsonObject(uri.toString());
        }
        LogUtil.d("uri= {} paramsJson= {}", uri, extraJson);
        return new UriJsonParamParser(uri, params);
    }
}
