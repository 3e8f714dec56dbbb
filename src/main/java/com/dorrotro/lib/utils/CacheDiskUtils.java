package com.dorrotro.lib.utils;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A disk cache in one directory, holding strings (optionally expiring) and copies of files, each
 * under a key. Entries are files named after the MD5 of their key ("s_" strings, "f_" files);
 * other files in the directory are not touched. When the entries exceed the size or count limit,
 * the least recently written or read ones are dropped.
 */
public final class CacheDiskUtils {

    private static final Map<String, CacheDiskUtils> INSTANCES = new HashMap<>();
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String PREFIX_STRING = "s_";
    private static final String PREFIX_FILE = "f_";
    /** Separates the expiry time (ms, -1 for none) from the value in a string entry. */
    private static final char SEPARATOR = '\n';

    private static final FileFilter ENTRIES = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName();
            return file.isFile() && (name.startsWith(PREFIX_STRING) || name.startsWith(PREFIX_FILE));
        }
    };

    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;

    private CacheDiskUtils(File cacheDir, long maxSize, int maxCount) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    /**
     * The cache in cacheDir, at most maxSize bytes and maxCount entries. One instance per
     * directory: the limits of its first call stay.
     */
    public static CacheDiskUtils getInstance(File cacheDir, long maxSize, int maxCount) {
        String key = cacheDir.getAbsolutePath();
        synchronized (INSTANCES) {
            CacheDiskUtils cache = INSTANCES.get(key);
            if (cache == null) {
                cache = new CacheDiskUtils(cacheDir.getAbsoluteFile(), maxSize, maxCount);
                INSTANCES.put(key, cache);
            }
            return cache;
        }
    }

    public String getCacheDirPath() {
        FileUtils.createOrExistsDir(cacheDir);
        return cacheDir.getAbsolutePath();
    }

    /**
     * Keeps value under key with no expiry.
     */
    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * Keeps value under key for saveTime seconds (no expiry when saveTime &lt; 0). A null value
     * removes the key.
     */
    public synchronized void put(String key, String value, int saveTime) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        long expireAt = saveTime < 0 ? -1L : System.currentTimeMillis() + saveTime * 1000L;
        byte[] bytes = (expireAt + String.valueOf(SEPARATOR) + value).getBytes(UTF_8);
        File file = entry(PREFIX_STRING, key);
        if (FileIOUtils.writeFileFromBytesByStream(file.getAbsolutePath(), bytes)) {
            trim(file);
        }
    }

    /**
     * The string kept under key, defaultValue when there is none or it has expired.
     */
    public synchronized String getString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        File file = entry(PREFIX_STRING, key);
        String content = FileIOUtils.readFile2String(file);
        if (content == null) {
            return defaultValue;
        }
        int split = content.indexOf(SEPARATOR);
        long expireAt;
        try {
            expireAt = Long.parseLong(content.substring(0, Math.max(split, 0)));
        } catch (NumberFormatException e) {
            file.delete();
            return defaultValue;
        }
        if (expireAt >= 0 && System.currentTimeMillis() > expireAt) {
            file.delete();
            return defaultValue;
        }
        file.setLastModified(System.currentTimeMillis());
        return content.substring(split + 1);
    }

    /**
     * Keeps a copy of the file at filePath under key; see {@link #cacheToDisc(String, File)}.
     */
    public String cacheToDisc(String key, String filePath) {
        return cacheToDisc(key, FileUtils.getFileByPath(filePath));
    }

    /**
     * Keeps a copy of file under key (the original stays where it is) and returns the copy's
     * path; null when file is missing or the copy fails.
     */
    public synchronized String cacheToDisc(String key, File file) {
        if (key == null || !FileUtils.isFileExists(file) || !FileUtils.createOrExistsDir(cacheDir)) {
            return null;
        }
        File target = entry(PREFIX_FILE, key);
        if (!FileUtils.copyFile(file, target)) {
            return null;
        }
        trim(target);
        return target.exists() ? target.getAbsolutePath() : null;
    }

    /**
     * Path of the file copy kept under key, null when there is none.
     */
    public synchronized String getPath(String key) {
        if (key == null) {
            return null;
        }
        File file = entry(PREFIX_FILE, key);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file.getAbsolutePath();
    }

    /**
     * Drops the string and the file copy kept under key.
     */
    public synchronized void remove(String key) {
        if (key == null) {
            return;
        }
        entry(PREFIX_STRING, key).delete();
        entry(PREFIX_FILE, key).delete();
    }

    /**
     * Drops every entry of this cache.
     */
    public synchronized void clear() {
        File[] files = cacheDir.listFiles(ENTRIES);
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private File entry(String prefix, String key) {
        return new File(cacheDir, prefix + Md5Utils.encrypt(key));
    }

    /**
     * Drops least recently used entries, never the just written keep, until both limits hold.
     */
    private void trim(File keep) {
        File[] files = cacheDir.listFiles(ENTRIES);
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        int count = files.length;
        if (size <= maxSize && count <= maxCount) {
            return;
        }
        final long[] modified = new long[files.length];
        Integer[] order = new Integer[files.length];
        for (int i = 0; i < files.length; i++) {
            modified[i] = files[i].lastModified();
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Long.compare(modified[a], modified[b]);
            }
        });
        for (Integer index : order) {
            if (size <= maxSize && count <= maxCount) {
                break;
            }
            File file = files[index];
            if (file.equals(keep)) {
                continue;
            }
            long length = file.length();
            if (file.delete()) {
                size -= length;
                count--;
            }
        }
    }
}
