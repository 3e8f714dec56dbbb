package com.dorrotro.lib.http.tpmcro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query parameters in insertion order. A key may hold several values; null keys or values are not
 * kept, so they are neither sent nor signed.
 */
public class RequestParams {
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
    }

    public Map<String, List<String>> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return params.keySet().toString();
    }
}
