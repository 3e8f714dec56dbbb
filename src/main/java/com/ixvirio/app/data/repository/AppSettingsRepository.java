/*
 * Typed get, set and remove wrappers over the store returned by SPTools.getAppSP(). Every setter
 * and remove pass true as the extra argument, and each getter hands its default value to the
 * store.
 */
package com.ixvirio.app.data.repository;

import com.dorrotro.common.tools.SPTools;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppSettingsRepository {
    /**
     * Key meant for these methods; the string itself is the stored key, so changing it leaves
     * values saved under the old key unread.
     */
    public static final String FLAG_IGNORING_BATTERY = "flag_ignoring_batter";


    @Inject
    public AppSettingsRepository() {
    }

    public void setBoolean(final String key, final boolean value) {
        SPTools.getAppSP().put(key, value, true);
    }

    public boolean getBoolean(final String key, final boolean defaultVal) {
        return  SPTools.getAppSP().getBoolean(key, defaultVal);
    }

    public void setString(final String key, final String value) {
        SPTools.getAppSP().put(key, value, true);
    }

    public String getString(final String key, final String defaultVal) {
        return SPTools.getAppSP().getString(key, defaultVal);
    }

    public void setInt(final String key, final int value) {
        SPTools.getAppSP().put(key, value, true);
    }

    public int getInt(final String key, final int defaultVal) {
        return SPTools.getAppSP().getInt(key, defaultVal);
    }

    public void setLong(final String key, final long value) {
        SPTools.getAppSP().put(key, value, true);
    }

    public long getLong(final String key, final long defaultVal) {
        return  SPTools.getAppSP().getLong(key, defaultVal);
    }

    public void remove(final String key) {
         SPTools.getAppSP().remove(key, true);
    }
}
