package com.dorrotro.lib.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Whole-file reads and writes. Text is UTF-8 and kept exactly (no line ending added or dropped).
 * Writes replace the file and make its parent directories.
 */
public final class FileIOUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private FileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * All bytes of the file, null when it is missing or can't be read.
     */
    public static byte[] readFile2BytesByStream(String filePath) {
        return readFile2Bytes(FileUtils.getFileByPath(filePath));
    }

    /**
     * The file's content as UTF-8 text, null when it is missing or can't be read.
     */
    public static String readFile2String(String filePath) {
        return readFile2String(FileUtils.getFileByPath(filePath));
    }

    public static String readFile2String(File file) {
        byte[] bytes = readFile2Bytes(file);
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    /**
     * Replaces the file with the bytes; false when it can't be written.
     */
    public static boolean writeFileFromBytesByStream(String filePath, byte[] bytes) {
        return writeBytes(FileUtils.getFileByPath(filePath), bytes);
    }

    /**
     * Replaces the file with the UTF-8 bytes of content; false when it can't be written.
     */
    public static boolean writeFileFromString(File file, String content) {
        return writeBytes(file, content == null ? null : content.getBytes(UTF_8));
    }

    private static byte[] readFile2Bytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(file.length(), Integer.MAX_VALUE - 8));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    private static boolean writeBytes(File file, byte[] bytes) {
        if (file == null || bytes == null || file.isDirectory()) {
            return false;
        }
        if (!FileUtils.createOrExistsDir(file.getAbsoluteFile().getParentFile())) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file, false));
            out.write(bytes);
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }
}
