/*
 * Parses cached text into primitives. The caller's default is returned when StringUtils.isEmpty
 * accepts the text or when the parse throws, and each failed parse prints its stack trace.
 */
package com.ixvirio.app.utils.cachestore;

import com.dorrotro.lib.utils.StringUtils;

class TypeUtils {

    public static int toInt(String content, int defaultValue) {
        if(StringUtils.isEmpty(content)){
            return  defaultValue;
        }
        try {
            // Text such as "12.5" or "abc" throws NumberFormatException and falls through to
            // defaultValue.
            return Integer.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static byte toByte(String content, byte defaultValue) {
        if(StringUtils.isEmpty(content)){
            return  defaultValue;
        }
        try {
            // Out-of-range text also fails. "300" throws because a byte holds only -128 to 127,
            // giving defaultValue.
            return Byte.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static double toDouble(String content, double defaultValue) {
        if(StringUtils.isEmpty(content)){
            return  defaultValue;
        }
        try {
            // Double.valueOf also accepts forms such as "1e3" and "NaN", which parse instead of
            // falling back.
            return Double.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static char toChar(String content, char defaultValue) {
        if(StringUtils.isEmpty(content)){
            return  defaultValue;
        }
        try {
            // Only the first character is kept, so "abc" gives 'a'.
            return content.charAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static long toLong(String content, long defaultValue) {
        if(StringUtils.isEmpty(content)){
            return  defaultValue;
        }
        try {
            return Long.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static short toShort(String content, short defaultValue) {
        if(StringUtils.isEmpty(content)){
            return  defaultValue;
        }
        try {
            // "40000" throws because it exceeds 32767, giving defaultValue.
            return Short.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static float toFloat(String content, float defaultValue) {
        if(StringUtils.isEmpty(content)){
            return  defaultValue;
        }
        try {
            return Float.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean toBoolean(String content, boolean defaultValue) {
        if(StringUtils.isEmpty(content)){
            return  defaultValue;
        }
        try {
            // Boolean.valueOf does not throw. "TRUE" gives true, and any other non-empty text
            // gives false, never defaultValue.
            return Boolean.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String toString(String content, String defaultValue) {
        // Only null falls back. An empty string is returned unchanged, unlike in the numeric
        // parsers.
        return content == null ? defaultValue : content;
    }
}
