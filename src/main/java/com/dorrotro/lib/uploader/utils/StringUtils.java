package com.dorrotro.lib.uploader.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins the items with the separator, e.g. {"a","b"} and "," give "a,b".
     */
    public static String join(String[] items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items[i]);
        }
        return builder.toString();
    }
}
