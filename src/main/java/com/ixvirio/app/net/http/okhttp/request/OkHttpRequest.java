package com.ixvirio.app.net.http.okhttp.request;

import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.BaseResponse;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Turns a Request into an OkHttp request. The constructor runs the params processors (params then
 * holds what is sent) and copies the headers; a subclass puts params in the address or the body
 * and picks the method.
 */
public abstract class OkHttpRequest {
    protected final String url;
    protected final Map<String, String> params;
    protected final String requestBody;
    protected final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

    protected OkHttpRequest(Request request) {
        url = request.getUrl();
        params = request.getProcessedParams();
        requestBody = request.getRequestBody();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract okhttp3.Request buildRequest(RequestBody requestBody);

    /**
     * Lets a subclass wrap the body, e.g. to report upload progress; the default keeps it.
     */
    protected RequestBody wrapRequestBody(RequestBody requestBody, BaseResponse callback) {
        return requestBody;
    }

    public okhttp3.Request generateRequest(BaseResponse callback) {
        RequestBody requestBody = wrapRequestBody(buildRequestBody(), callback);
        return buildRequest(requestBody);
    }
}
