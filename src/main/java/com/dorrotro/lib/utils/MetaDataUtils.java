/*
 * Looks up a manifest meta-data value by key through the package manager and gives it back as
 * text. It returns "" when the value, the bundle or the package is missing.
 */
package com.dorrotro.lib.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The &lt;meta-data&gt; entries of the manifest.
 */
public final class MetaDataUtils {

    private MetaDataUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Value of the application's &lt;meta-data android:name="key"&gt; as text, "" when absent.
     */
    public static String getMetaDataInApp(String key) {
        Application app = Utils.getApp();
        try {
            // Without GET_META_DATA the returned info has no metaData bundle.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object value = info.metaData.get(key);
            // Non-text values are turned into text; e.g. an integer value 5 gives "5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
