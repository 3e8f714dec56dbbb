package com.ixvirio.app.net.http.base;

import java.util.Map;

/**
 * Turns a request's own params into the params actually sent (common params, token, signature).
 */
public interface ConstructParamsProcessor {

    /**
     * @param method       the request's address
     * @param originParams the params given to the request; may be null
     * @return the params to send
     */
    Map<String, String> process(String method, Map<String, String> originParams);
}
