package com.ixvirio.app.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the query parameters of a URL ("scheme://host/path?a=1&b=x%20y#frag") or of a bare query
 * string ("a=1&b=x%20y"). Names and values are URL-decoded; a name without '=' gets "". When a
 * name repeats, the last value wins.
 */
public class UrlUtil {

    private UrlUtil() {
    }

    public static Bundle decodeUri(String url) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : parseQuery(url).entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    /**
     * The same parameters as a JSON object of strings; never null.
     */
    public static JSONObject decodeUriToJsonObject(String url) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : parseQuery(url).entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
                // Only thrown for a null name, which parseQuery never gives.
            }
        }
        return jsonObject;
    }

    private static Map<String, String> parseQuery(String url) {
        Map<String, String> result = new LinkedHashMap<>();
        if (url == null || url.length() == 0) {
            return result;
        }
        String query = url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        int question = query.indexOf('?');
        if (question >= 0) {
            query = query.substring(question + 1);
        } else if (query.contains("://")) {
            // A URL without a query has no parameters.
            return result;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            name = decode(name);
            if (name.length() == 0) {
                continue;
            }
            result.put(name, decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            // A stray '%' is kept as written.
            return s;
        }
    }
}
