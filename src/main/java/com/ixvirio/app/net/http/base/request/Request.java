package com.ixvirio.app.net.http.base.request;

import com.ixvirio.app.net.http.base.BaseClient;
import com.ixvirio.app.net.http.base.BaseConfigure;
import com.ixvirio.app.net.http.base.ConstructParamsProcessor;
import com.ixvirio.app.net.http.base.HttpConstance;
import com.ixvirio.app.net.http.base.response.BaseResponse;
import com.ixvirio.app.net.http.okhttp.OkHttp3Client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request as built by Builder: address, method (HttpConstance.METHOD_*, GET unless set),
 * params, raw body, headers, the params processors and the response that receives the result.
 */
public class Request {
    private static BaseClient sClient;

    private final String url;
    private final String method;
    private final Map<String, String> params;
    private final String requestBody;
    private final String mediaType;
    private final Map<String, String> headers;
    private final List<ConstructParamsProcessor> processors;
    private final BaseResponse response;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        params = builder.params;
        requestBody = builder.requestBody;
        mediaType = builder.mediaType;
        headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
        processors = Collections.unmodifiableList(new ArrayList<>(builder.processors));
        response = builder.response;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getMediaType() {
        return mediaType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The params after every processor has run, in the order they were added; a new map on each
     * call, so it may be changed freely.
     */
    public Map<String, String> getProcessedParams() {
        Map<String, String> result = new LinkedHashMap<>();
        if (params != null) {
            result.putAll(params);
        }
        for (ConstructParamsProcessor processor : processors) {
            Map<String, String> processed = processor.process(url, result);
            result = processed == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(processed);
        }
        return result;
    }

    /**
     * Sends the request in the background; the response hears the result.
     */
    public void startInQueue(BaseConfigure configure) {
        client().enqueue(this, response, configure);
    }

    private static synchronized BaseClient client() {
        if (sClient == null) {
            sClient = new OkHttp3Client();
        }
        return sClient;
    }

    public static final class Builder {
        private String url;
        private String method = HttpConstance.METHOD_GET;
        private Map<String, String> params;
        private String requestBody;
        private String mediaType;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final List<ConstructParamsProcessor> processors = new ArrayList<>();
        private BaseResponse response;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Adds a params processor; processors run in the order added, and one already added is
         * not added twice.
         */
        public Builder con(ConstructParamsProcessor processor) {
            if (processor != null && !processors.contains(processor)) {
                processors.add(processor);
            }
            return this;
        }

        public Builder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * Adds these headers to the ones already set; a name set again takes the new value.
         */
        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder requestBody(String requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public Builder response(BaseResponse response) {
            this.response = response;
            return this;
        }

        public Builder get() {
            method = HttpConstance.METHOD_GET;
            return this;
        }

        public Builder post() {
            method = HttpConstance.METHOD_POST;
            return this;
        }

        public Builder xHttpGet() {
            method = HttpConstance.METHOD_XGET;
            return this;
        }

        public Builder xHttpPost() {
            method = HttpConstance.METHOD_XPOST;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
