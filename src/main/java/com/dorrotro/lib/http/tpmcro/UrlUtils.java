/*
 * Turns RequestParams into a percent-encoded query string and appends it to a URL:
 * buildQueryParams walks keys in insertion order and encodes each pair, and appendQueryParams
 * picks the joiner.
 */
package com.dorrotro.lib.http.tpmcro;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Builds query strings from {@link RequestParams}. A key with several values is sent as key[]=a&key[]=b,
 * the same form {@link TPMicroHttpExecutor#paramsSignature(RequestParams, String, String)} signs.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * 向url后面拼接参数，已有查询串时用 & 连接
     */
    public static String appendQueryParams(String url, RequestParams params) {
        String query = buildQueryParams(params);
        // No parameters leaves the URL untouched, so no bare '?' is added.
        if (query.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        int mark = url.indexOf('?');
        if (mark < 0) {
            builder.append('?');
        } else if (mark != url.length() - 1 && !url.endsWith("&")) {
            builder.append('&');
        }
        return builder.append(query).toString();
    }

    /**
     * 不带问号的参数串，如 a=1&b=2
     */
    public static String buildQueryParams(RequestParams params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, List<String>> entry : params.getParams().entrySet()) {
            List<String> values = entry.getValue();
            boolean multi = values.size() > 1;
            String key = encode(multi ? entry.getKey() + "[]" : entry.getKey());
            for (String value : values) {
                // Only multi-value keys drop empty and "null" values: tags=[a, ""] gives
                // tags%5B%5D=a, while a single empty value is still sent as key=.
                if (multi && (value.isEmpty() || "null".equals(value))) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(key).append('=').append(encode(value));
            }
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            // URLEncoder writes a space as '+' and leaves '*' bare, so both are rewritten to %20
            // and %2A.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
