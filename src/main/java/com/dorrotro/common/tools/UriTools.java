/*
 * Extracts the query or scheme from a URL string, returning an empty string for null or empty
 * input and logging parse errors instead of throwing them.
 */
package com.dorrotro.common.tools;

import android.net.Uri;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class UriTools {
    private UriTools() {
    }

    public static String getQuery(final String url) {
        String value = "";
        try {
            if (!StringUtils.isEmpty(url)) {
                // java.net.URL returns null here when the URL has no query part, so callers can
                // get null as well as an empty string.
                value = new URL(url).getQuery();
            }
        } catch (final MalformedURLException ex) {
            LogUtil.e(ex.getMessage());
        }
        return value;
    }

    public static String getScheme(String url) {
        String value = "";
        try {
            if (!StringUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // This is null when the text has no scheme.
                value = uri.getScheme();
            }
        } catch (final Exception ex) {
            LogUtil.e(ex.getMessage());
        }
        return value;
    }
}
