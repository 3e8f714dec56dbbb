package com.dorrotro.common.tools;

import android.content.Context;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

import java.io.File;

public final class FileTools {

    private FileTools() {
    }

    private static String commonPath;

    /**
     * With commonPath null or empty, the private user-common directory is created if missing and
     * returned; otherwise the stored path is wrapped as is, without creating it.
     */
    public static File getCommonFile() {
        if (StringUtils.isEmpty(commonPath)) {
            File dir = Utils.getApp().getApplicationContext().getDir("user-common", Context.MODE_PRIVATE);
            FileUtils.createOrExistsDir(dir);
            return dir;
        } else {
            return new File(commonPath);
        }
    }

    public static String getCommonPath() {
        if (StringUtils.isEmpty(commonPath)) {
            return getCommonFile().getAbsolutePath();
        } else {
            return commonPath;
        }
    }

    public static File getCommonFile(String name) {
        return new File(getCommonFile(), name);
    }

    public static String getCommonPath(String name) {
        return getCommonPath() + File.separator + name;
    }

    /*
     * 以用户ID作为缓存目录，每个ID单独的缓存目录
     */
    public static File getUserDir() {
        // For uid 42 the name passed is user-42; the directory is only passed to createOrExistsDir
        // while a user is logged in.
        File dir = Utils.getApp().getApplicationContext().getDir("user-" + AccountManager.getAccount().getUid(), Context.MODE_PRIVATE);
        if (AccountManager.isLogin()) {
            FileUtils.createOrExistsDir(dir);
        }
        return dir;
    }

    public static String getUserPath() {
        File dir = getUserDir();
        return dir.getAbsolutePath();
    }

    public static File getUserDir(String name) {
        return new File(getUserDir(), name);
    }

    public static String getUserPath(String name) {
        return getUserPath() + File.separator + name;
    }

    public static String toPath(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return null;
        } else {
            if (uri.startsWith("file://")) {
                return uri.substring("file://".length());
            } else {
                return uri;
            }
        }
    }

    public static String toUri(String path) {
        if (!path.startsWith("file://")) {
            return "file://" + path;
        } else {
            return path;
        }
    }

    public static boolean isFilePath(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        } else {
            return path.startsWith("file://") || path.startsWith(File.separator);
        }
    }


}
