/*
 * Typed wrappers over the store returned by SPTools.getUserSP(). Each value type has a set method
 * that passes true as put's third argument and an asynSet method that calls the two-argument put;
 * remove also passes true. Getters hand their default value to the store.
 */
package com.ixvirio.app.data.repository;

import com.dorrotro.common.tools.SPTools;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class UserConfigRepository {
    /**
     * Key string meant for these methods; changing it leaves values saved under the old key
     * unread.
     */
    public static final String CONFIG_HELP_PAGE = "help_page";


    @Inject
    public UserConfigRepository() {
    }

    /**
     * Takes a boxed Boolean and passes it to put unchanged.
     */
    public void setBoolean(final String key, final Boolean value) {
        SPTools.getUserSP().put(key, value, true);
    }

    public void asynSetBoolean(final String key, final Boolean value) {
        SPTools.getUserSP().put(key, value);
    }

    /**
     * Unlike the int and long getters, this returns a boxed Boolean.
     */
    public Boolean getBoolean(final String key, final Boolean defaultVal) {
        return SPTools.getUserSP().getBoolean(key, defaultVal);
    }

    public void setString(final String key, final String value) {
        SPTools.getUserSP().put(key, value,true);
    }

    public void asynSetString(final String key, final String value) {
        SPTools.getUserSP().put(key, value);
    }

    public String getString(final String key, final String defaultVal) {
        return SPTools.getUserSP().getString(key, defaultVal);
    }

    public void setInt(final String key, final Integer value) {
        SPTools.getUserSP().put(key, value, true);
    }

    public void asynSetInt(final String key, final Integer value) {
        SPTools.getUserSP().put(key, value);
    }
    /**
     * Takes a boxed Integer default but returns a primitive int.
     */
    public int getInt(final String key, final Integer defaultVal) {
        return SPTools.getUserSP().getInt(key, defaultVal);
    }

    /**
     * Like the other set methods, this one calls put with the true flag, unlike
     * asynSetLong.
     */
    public void setLong(final String key, final long value) {
        SPTools.getUserSP().put(key, value, true);
    }

    public void asynSetLong(final String key, final long value) {
        SPTools.getUserSP().put(key, value);
    }

    public long getLong(final String key, final long defaultVal) {
        return SPTools.getUserSP().getLong(key, defaultVal);
    }

    public void remove(final String key) {
        // Passes true like the set methods; there is no variant without that flag.
        SPTools.getUserSP().remove(key, true);
    }
}
