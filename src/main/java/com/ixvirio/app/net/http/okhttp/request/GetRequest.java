/*
 * Builds an OkHttp GET request whose query string is made from the params map, with sig and
 * access_token placed first and the other entries after them in the map's iteration order; no body
 * is sent.
 */
package com.ixvirio.app.net.http.okhttp.request;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.net.http.base.request.Request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

@Deprecated
public class GetRequest extends OkHttpRequest {

    public GetRequest(Request request) {
        super(request);
        // Runs after super(request) because it reads the inherited url, params and builder fields.
        addParams(params);
    }

    @Override
    protected okhttp3.Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }


    private void addParams(Map<String, String> params) {

        // HttpUrl.parse returns null for a url it cannot parse, so such a url makes this line
        // throw.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (params != null) {
            String sig = params.get("sig");

            // A key whose value StringUtils.isEmpty rejects is not pulled forward here and is
            // added by the loop instead.
            if (!StringUtils.isEmpty(sig)) {
                urlBuilder.addQueryParameter("sig", sig);
                // Removing the key keeps the loop below from adding it a second time, and the
                // params map is left without it.
                params.remove("sig");
            }

            String authToken = params.get("access_token");
            if (!StringUtils.isEmpty(authToken)) {
                urlBuilder.addQueryParameter("access_token", authToken);
                params.remove("access_token");
            }

            for (String key : params.keySet()) {
                urlBuilder.addQueryParameter(key, params.get(key));
            }
        }

        HttpUrl urlFinal = urlBuilder.build();

        LogUtil.i("final url encodedPath = {}", urlFinal.encodedPath());
        // Only parameter names are logged, the query carries tokens
        LogUtil.i("final url query names = {}", urlFinal.queryParameterNames());

        builder.url(urlFinal);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
