/*
 * Returns the given parameters unchanged, ignoring the method, and turns a null map into a new
 * empty LinkedHashMap.
 */
package com.ixvirio.app.net.http.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 默认的参数构造器
 */
public class DefaultConstructParamsProcessor implements ConstructParamsProcessor {
    public DefaultConstructParamsProcessor() {
    }

    @Override
    public Map<String, String> process(String method, Map<String, String> originParams) {
        // The same map instance comes back, not a copy, so later changes by the caller show
        // through.
        return originParams == null? new LinkedHashMap<>():originParams;
    }
}
