/*
 * Helpers for URL strings: UTF-8 percent-encoding, and getting the host, query or last path
 * segment. Each method returns an empty string for empty input or a parse failure rather than
 * throwing.
 */
package com.dorrotro.common.tools;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class UrlTools {

    private static String CHARSET = "UTF-8";

    /**
     * Replacements applied after URLEncoder runs. The map is built on the first encode call under
     * the class lock and is read-only after that.
     */
    private static Map<String, String> ENCODING_RULES;

    private UrlTools() {
    }

    public static String encode(String url) {
        String value = "";
        if (!StringUtils.isEmpty(url)) {
            try {
                value = URLEncoder.encode(url, CHARSET);
            } catch (final UnsupportedEncodingException e) {
                LogUtil.d("Charset not found while encoding string: {} {}", CHARSET, e.getMessage());
            }
            if (ENCODING_RULES == null) {
                synchronized (UrlTools.class) {
                    if (ENCODING_RULES == null) {
                        final Map<String, String> rules = new HashMap<String, String>();
                        rules.put("*", "%2A");
                        rules.put("+", "%20");
                        rules.put("%7E", "~");
                        ENCODING_RULES = Collections.unmodifiableMap(rules);
                    }
                }
            }
            // Turns URLEncoder's form encoding into percent-encoding. For example, "a b*~" encodes
            // to "a+b*%7E" and then becomes "a%20b%2A~". A literal plus in the input is already
            // %2B, so only spaces are changed. Pattern.quote is needed because * and + are regex
            // metacharacters.
            for (final Map.Entry<String, String> rule : ENCODING_RULES.entrySet()) {
                value = value.replaceAll(Pattern.quote(rule.getKey()), rule.getValue());
            }
        }
        return value;
    }

    public static String getLastPath(String url) {
        String value = "";
        if (url != null) {
            // With no slash, lastIndexOf returns -1, so the whole string is kept. "a/b/c.png"
            // gives "c.png", and a trailing slash gives "".
            value = url.substring(url.lastIndexOf("/") + 1);
        }
        return value;
    }

    public static String getHost(String url) {
        String value = "";
        try {
            if (!StringUtils.isEmpty(url)) {
                value = new URL(url).getHost();
            }
        } catch (final MalformedURLException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static String getQuery(final String url) {
        String value = "";
        try {
            if (!StringUtils.isEmpty(url)) {
                value = new URL(url).getQuery();
            }
        } catch (final MalformedURLException ex) {
            ex.printStackTrace();
        }
        return value;
    }
}
