/*
 * Each typed getter first uses the JSON object when hasJsonValue finds a non-null value there,
 * letting org.json convert it; otherwise it parses the uri's query parameter of the same name
 * itself, and returns the fallback when neither gives a usable value.
 */
package com.dorrotro.lib.router.uriparam;

import android.net.Uri;

import org.json.JSONObject;

/**
 * 以 JSON 对象为参数来源的解析器
 * 参数先从 JSON 中取；JSON 中没有（或为 null）时再取 uri 的同名查询参数。
 */
public class UriJsonParamParser implements UriParamsParser {

    private final Uri uri;
    private final JSONObject params;

    public UriJsonParamParser(Uri uri, JSONObject params) {
        this.uri = uri;
        // A null object becomes an empty one, so has() never sees null and every lookup falls
        // through to the query.
        this.params = params != null ? params : new JSONObject();
    }

    @Override
    public String optString(String name, String fallback) {
        if (hasJsonValue(name)) {
            return params.optString(name, fallback);
        }
        String value = getQueryValue(name);
        return value != null ? value : fallback;
    }

    @Override
    public int optInt(String name, int fallback) {
        if (hasJsonValue(name)) {
            return params.optInt(name, fallback);
        }
        String value = getQueryValue(name);
        if (value != null) {
            try {
                // Parsing as double truncates decimals: "3.9" gives 3; empty text, as in ?count=,
                // throws and gives the fallback.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    @Override
    public long optLong(String name, long fallback) {
        if (hasJsonValue(name)) {
            return params.optLong(name, fallback);
        }
        String value = getQueryValue(name);
        if (value != null) {
            try {
                // Long.parseLong runs first to keep precision beyond what a double holds; "12.0"
                // fails there and becomes 12 through the double path.
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(value.trim());
                } catch (NumberFormatException e2) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    @Override
    public boolean optBoolean(String name, boolean fallback) {
        if (hasJsonValue(name)) {
            return params.optBoolean(name, fallback);
        }
        String value = getQueryValue(name);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        } else if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return fallback;
    }

    private boolean hasJsonValue(String name) {
        // A key mapped to JSON null counts as absent, so the query value of the same name is used
        // instead.
        return name != null && params.has(name) && !params.isNull(name);
    }

    private String getQueryValue(String name) {
        // Opaque uris are skipped because getQueryParameter only works on hierarchical ones.
        if (uri == null || name == null || !uri.isHierarchical()) {
            return null;
        }
        try {
            return uri.getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }
}
