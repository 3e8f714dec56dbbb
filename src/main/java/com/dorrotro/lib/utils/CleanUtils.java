package com.dorrotro.lib.utils;

import java.io.File;

/**
 * Empties the app's own storage areas; the directories themselves stay. Each returns true when
 * the area is empty afterwards.
 */
public final class CleanUtils {

    private CleanUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * /data/user/0/&lt;package&gt;/cache
     */
    public static boolean cleanInternalCache() {
        return FileUtils.deleteAllInDir(Utils.getApp().getCacheDir().getAbsolutePath());
    }

    /**
     * /data/user/0/&lt;package&gt;/files
     */
    public static boolean cleanInternalFiles() {
        return FileUtils.deleteAllInDir(Utils.getApp().getFilesDir().getAbsolutePath());
    }

    /**
     * /data/user/0/&lt;package&gt;/databases
     */
    public static boolean cleanInternalDbs() {
        return FileUtils.deleteAllInDir(PathUtils.getInternalAppDataPath() + File.separator + "databases");
    }

    /**
     * /data/user/0/&lt;package&gt;/shared_prefs (the files; values already loaded in memory stay
     * until the process ends).
     */
    public static boolean cleanInternalSp() {
        return FileUtils.deleteAllInDir(PathUtils.getInternalAppDataPath() + File.separator + "shared_prefs");
    }

    /**
     * .../Android/data/&lt;package&gt;/cache; true without doing anything when external storage is
     * not available.
     */
    public static boolean cleanExternalCache() {
        File dir = Utils.getApp().getExternalCacheDir();
        return dir == null || FileUtils.deleteAllInDir(dir.getAbsolutePath());
    }
}
