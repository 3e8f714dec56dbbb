/*
 * Builds an OkHttp POST request: params go into the url's query string, with auth_token and
 * access_token first, while the inherited requestBody content is wrapped by XHttpPostBody to form
 * the body. The constructor fixes the url, and buildRequest attaches whatever body it is given
 * through post.
 */
package com.ixvirio.app.net.http.okhttp.request;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.BaseResponse;
import com.ixvirio.app.net.http.okhttp.XHttpPostBody;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * POST方法请求
 */

public class XHttpPostRequest extends OkHttpRequest {

    public XHttpPostRequest(Request request) {
        super(request);
        // Even for POST, every param ends up in the url query rather than in the body.
        addParams(params);
    }

    @Override
    protected RequestBody buildRequestBody() {
        // This local builder is the XHttpPostBody builder and shadows the inherited request
        // builder used elsewhere in the class.
        XHttpPostBody.Builder builder = new XHttpPostBody.Builder();
        builder.setContent(requestBody);
        return builder.build();
    }

    @Override
    protected okhttp3.Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    private void addParams(Map<String, String> params) {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (params != null) {
            String authToken = params.get("auth_token");
            if (!StringUtils.isEmpty(authToken)) {
                urlBuilder.addQueryParameter("auth_token", authToken);
                params.remove("auth_token");
            }

            String accessToken = params.get("access_token");
            if (!StringUtils.isEmpty(accessToken)) {
                urlBuilder.addQueryParameter("access_token", accessToken);
                // Removal keeps the loop below from adding access_token again.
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
     * The body is passed through as given; callback is not used.
     */
    @Override
    protected RequestBody wrapRequestBody(RequestBody requestBody, final BaseResponse callback) {
        return requestBody;
    }
}
