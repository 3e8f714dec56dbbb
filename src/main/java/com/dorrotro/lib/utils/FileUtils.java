package com.dorrotro.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and directory operations. Path arguments may be null or blank: they stand for no file.
 */
public final class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * File of the path, null for a null or blank path.
     */
    public static File getFileByPath(String filePath) {
        return isSpace(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * True when dirPath is a directory afterwards: it existed or has been made (with its
     * parents). False for a path taken by a file.
     */
    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * Deletes the file; true when it is gone afterwards (also when it never existed). False for
     * a directory, which is left alone.
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(getFileByPath(filePath));
    }

    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Deletes the directory with everything in it; true when it is gone afterwards (also when it
     * never existed). False for a path taken by a file, which is left alone.
     */
    public static boolean deleteDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteContents(dir) && dir.delete();
    }

    /**
     * Deletes everything inside the directory and keeps the directory; true when it is empty
     * afterwards or does not exist. False for a path taken by a file.
     */
    public static boolean deleteAllInDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        return dir.isDirectory() && deleteContents(dir);
    }

    private static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                ok &= deleteContents(file) && file.delete();
            } else {
                ok &= file.delete();
            }
        }
        return ok;
    }

    /**
     * Copies the file srcFile to destFile, replacing destFile if it exists and making its parent
     * directories. False when srcFile is not a file, both are the same file, or writing fails.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        if (srcFile == null || destFile == null || !srcFile.isFile()) {
            return false;
        }
        try {
            if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        if (destFile.exists() && !destFile.delete()) {
            return false;
        }
        if (!createOrExistsDir(destFile.getParentFile())) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            closeQuietly(out);
            out = null;
            destFile.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that fails to close
            }
        }
    }

    private static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
