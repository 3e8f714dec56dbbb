package com.dorrotro.lib.utils;

import java.io.File;

/**
 * The app's own storage directories as absolute paths. External ones are "" when the platform
 * has no such directory (external storage not available).
 */
public final class PathUtils {

    private PathUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The app's private data directory (/data/user/0/&lt;package&gt;), the one holding shared_prefs,
     * databases, files and cache.
     */
    public static String getDataPath() {
        return getInternalAppDataPath();
    }

    /**
     * The app's private data directory (/data/user/0/&lt;package&gt;).
     */
    public static String getInternalAppDataPath() {
        return Utils.getApp().getApplicationInfo().dataDir;
    }

    /**
     * The app's private cache directory (/data/user/0/&lt;package&gt;/cache).
     */
    public static String getInternalAppCachePath() {
        return Utils.getApp().getCacheDir().getAbsolutePath();
    }

    /**
     * The app's cache directory on external storage (.../Android/data/&lt;package&gt;/cache), ""
     * when external storage is not available.
     */
    public static String getExternalAppCachePath() {
        return getAbsolutePath(Utils.getApp().getExternalCacheDir());
    }

    /**
     * The app's files directory on external storage (.../Android/data/&lt;package&gt;/files), ""
     * when external storage is not available.
     */
    public static String getExternalAppFilesPath() {
        return getAbsolutePath(Utils.getApp().getExternalFilesDir(null));
    }

    private static String getAbsolutePath(File file) {
        return file == null ? "" : file.getAbsolutePath();
    }
}
