package com.dorrotro.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the app. put/remove without the commit flag (or with false) write
 * in the background (apply); with true they write to disk before returning (commit). Values are
 * visible to every reader of the same file at once either way.
 */
public final class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * The file with the given name in the app's private storage. Instances of the same name share
     * the platform's one SharedPreferences object of that file.
     */
    public static SPUtils getInstance(String spName) {
        return new SPUtils(Utils.getApp().getSharedPreferences(spName == null ? "" : spName, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean isCommit) {
        write(sp.edit().putString(key, value), isCommit);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean isCommit) {
        write(sp.edit().putInt(key, value), isCommit);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean isCommit) {
        write(sp.edit().putLong(key, value), isCommit);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        write(sp.edit().putBoolean(key, value), isCommit);
    }

    /**
     * The stored string, "" if the key is absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * A number stored under key is read whatever its width (a value put as long is narrowed).
     */
    public int getInt(String key, int defaultValue) {
        try {
            return sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            Object value = sp.getAll().get(key);
            return value instanceof Number ? ((Number) value).intValue() : defaultValue;
        }
    }

    /**
     * The stored number, -1 if the key is absent.
     */
    public long getLong(String key) {
        return getLong(key, -1L);
    }

    /**
     * A number stored under key is read whatever its width (a value put as int is widened).
     */
    public long getLong(String key, long defaultValue) {
        try {
            return sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            Object value = sp.getAll().get(key);
            return value instanceof Number ? ((Number) value).longValue() : defaultValue;
        }
    }

    /**
     * The stored flag, false if the key is absent.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean isCommit) {
        write(sp.edit().remove(key), isCommit);
    }

    /**
     * Removes every key of this file.
     */
    public void clear() {
        write(sp.edit().clear(), false);
    }

    private static void write(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

}
