package com.ixvirio.app.net.http.okhttp.request;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.BaseResponse;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class XHttpGetRequest extends OkHttpRequest {

    public XHttpGetRequest(Request request) {
        super(request);
        // Must follow super(request), since it uses the inherited url, params and builder fields.
        addParams(params);
    }

    @Override
    protected okhttp3.Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }

    private void addParams(Map<String, String> params) {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (params != null) {
            String authToken = params.get("auth_token");
            if (!StringUtils.isEmpty(authToken)) {
                urlBuilder.addQueryParameter("auth_token", authToken);
                // Dropping the key here prevents the loop from appending a duplicate auth_token
                // parameter.
                params.remove("auth_token");
            }

            String accessToken = params.get("access_token");
            if (!StringUtils.isEmpty(accessToken)) {
                urlBuilder.addQueryParameter("access_token", accessToken);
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

    /**
     * Returns the body unchanged without using callback.
     */
    @Override
    protected RequestBody wrapRequestBody(RequestBody requestBody, final BaseResponse callback) {
        return requestBody;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
