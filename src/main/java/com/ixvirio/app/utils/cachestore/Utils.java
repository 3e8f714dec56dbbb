/*
 * Turns strings into primitive values or a string, falling back to the caller's default instead of
 * failing. Each numeric, char and boolean converter first asks StringUtils.isEmpty, then converts
 * inside a try block, printing the stack trace and returning the default on any exception.
 */
package com.ixvirio.app.utils.cachestore;

import com.dorrotro.lib.utils.StringUtils;

/**
 * Useful Utils
 */
class Utils {

    public Utils() {}

    /**
     * Integer.valueOf throws NumberFormatException on text like "12a" or "3.5", so those yield
     * valueDefault, while "42" yields 42.
     */
    public static int toInt(String value, int valueDefault) {
        if (StringUtils.isEmpty(value))
            return valueDefault;
        try {
            return Integer.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
            return valueDefault;
        }
    }

    /**
     * Values outside -128..127 make Byte.valueOf throw, so toByte("200", d) returns d rather than
     * a wrapped value.
     */
    public static byte toByte(String value, byte valueDefault) {
        if (StringUtils.isEmpty(value))
            return valueDefault;
        try {
            return Byte.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
            return valueDefault;
        }
    }

    public static double toDouble(String value, double valueDefault) {
        if (StringUtils.isEmpty(value))
            return valueDefault;
        try {
            return Double.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
            return valueDefault;
        }
    }

    /**
     * Only the first character is read, so "xyz" gives 'x' and the rest is ignored.
     */
    public static char toChar(String value, char valueDefault) {
        if (StringUtils.isEmpty(value))
            return valueDefault;
        try {
            return value.charAt(0);
        }catch (Exception e){
            e.printStackTrace();
            return valueDefault;
        }
    }

    public static long toLong(String value, long valueDefault) {
        if (StringUtils.isEmpty(value))
            return valueDefault;
        try {
            return Long.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
            return valueDefault;
        }
    }

    public static short toShort(String value, short valueDefault) {
        if (StringUtils.isEmpty(value))
            return valueDefault;
        try {
            return Short.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
            return valueDefault;
        }
    }

    public static float toFloat(String value, float valueDefault) {
        if (StringUtils.isEmpty(value))
            return valueDefault;
        try {
            return Float.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
            return valueDefault;
        }
    }

    /**
     * Boolean.valueOf never throws and returns true only for "true" in any letter case, so a
     * non-empty value such as "yes" gives false, not valueDefault.
     */
    public static boolean toBoolean(String value, boolean valueDefault) {
        if (StringUtils.isEmpty(value))
            return valueDefault;
        try {
            return Boolean.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
            return valueDefault;
        }
    }

    /**
     * Unlike the other converters this checks only for null, so an empty string comes back
     * unchanged.
     */
    public static String toString(String value, String valueDefault) {
        return value == null ? valueDefault : value;
    }

}
