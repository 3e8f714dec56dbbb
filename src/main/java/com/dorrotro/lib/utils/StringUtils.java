package com.dorrotro.lib.utils;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Same characters in the same order; two nulls are equal, null and "" are not.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Length, 0 for null.
     */
    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /**
     * "" for null, otherwise s itself.
     */
    public static String null2Length0(String s) {
        return s == null ? "" : s;
    }
}
