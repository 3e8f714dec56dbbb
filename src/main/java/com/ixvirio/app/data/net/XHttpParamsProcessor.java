package com.ixvirio.app.data.net;

import com.dorrotro.common.executor.net.ParamsProcessorImpl;
import com.dorrotro.lib.http.tpmcro.RequestParams;
import com.ixvirio.app.net.http.base.ConstructParamsProcessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Params of the X-Http requests, made the way the app's main HTTP stack makes them
 * (ParamsProcessorImpl): the request's params plus the common ones (device, app version, network,
 * ts_, auth_type_, and when signed in access_token_ and sign_). A JSON body handed over as
 * "_body" is not sent as a param; it goes into the signature, as a POST body does.
 */
@Singleton
public class XHttpParamsProcessor implements ConstructParamsProcessor {
    private static final String BODY_KEY = "_body";

    @Inject
    public XHttpParamsProcessor() {
    }

    @Override
    public Map<String, String> process(String method, Map<String, String> originParams) {
        RequestParams requestParams = new RequestParams();
        String body = null;
        if (originParams != null) {
            for (Map.Entry<String, String> entry : originParams.entrySet()) {
                if (BODY_KEY.equals(entry.getKey())) {
                    body = entry.getValue();
                } else {
                    requestParams.add(entry.getKey(), entry.getValue());
                }
            }
        }
        new ParamsProcessorImpl().processParams(method == null ? "" : method,
                body == null ? "get" : "post", requestParams, body == null ? "" : body);

        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : requestParams.getParams().entrySet()) {
            List<String> values = entry.getValue();
            if (!values.isEmpty()) {
                result.put(entry.getKey(), values.get(values.size() - 1));
            }
        }
        return result;
    }
}
