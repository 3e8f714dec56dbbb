package com.ixvirio.app.model;

import com.dorrotro.common.tools.SPTools;

/**
 * Settings of the signed-in user, kept in that account's own preference file, so each account
 * sees only its own values.
 */
public class UserConfig {

    private UserConfig() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SPTools.getUserSP().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        SPTools.getUserSP().put(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return SPTools.getUserSP().getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        SPTools.getUserSP().put(key, value);
    }
}
