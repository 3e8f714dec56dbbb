/*
 * Helpers around one process-wide Glide disk cache. The factory is created lazily once, and its
 * build method always returns the same DiskCache, so Glide's configuration and these helpers use
 * one store. Lookups turn a URL into a key through GlideKeyTools and ask the cache for the file.
 * The webp variants first rewrite the URL with ImageTools.getImageUrl. Writing copies an existing
 * local file into the cache on a background thread.
 */
package com.dorrotro.common.glide;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideKeyTools;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.StringUtils;

import java.io.File;

/**
 * 描述：Glide辅助类
 * </p>
 *
 */
public final class GlideAppTools {

    private GlideAppTools() {
    }

    //磁盘缓存工厂
    private static volatile DiskCache.Factory sDiskCacheFactory;
    /**
     * The single DiskCache that the factory's build() returns; volatile for the double-checked
     * locking below.
     */
    private static volatile DiskCache sDiskCache;

    /**
     * 磁盘缓存创建
     * <p>
     * 调用 build() 的时候才真正创建 DiskCache，且只创建一次
     */
    static DiskCache.Factory getDiskCacheFactory() {
        LogUtil.d("getDiskCacheFactory :{}", sDiskCacheFactory);
        // Double-checked locking: the outer check skips the lock once the factory exists, and the
        // inner check stops two threads from each creating one.
        if (sDiskCacheFactory == null) {
            synchronized (GlideAppTools.class) {
                if (sDiskCacheFactory == null) {
                    //内部提供的是DiskLruCacheFactory对应的是DiskLruCacheWrapper
                    sDiskCacheFactory = new DiskLruCacheFactory(
                            () -> FileUtils.getFileByPath(AppTools.getImageCachePath()),
                            268435456L) {
                        // Overriding build makes the factory hand out one shared instance instead
                        // of a new cache per call. The 268435456-byte limit is 256 MiB, and the
                        // directory comes from AppTools.getImageCachePath() when the cache is
                        // first built.
                        @Override
                        public DiskCache build() {
                            LogUtil.d("build DiskCache :{}", sDiskCache);
                            if (sDiskCache == null) {
                                // Locks on DiskLruCacheFactory.class, a separate monitor from the
                                // one that guards the factory field.
                                synchronized (DiskLruCacheFactory.class) {
                                    if (sDiskCache == null) {
                                        sDiskCache = super.build();
                                        LogUtil.d("sDiskCache init:{}", sDiskCache);
                                    }
                                }
                            }
                            return sDiskCache;
                        }
                    };
                }
            }

        }
        return sDiskCacheFactory;
    }

    static DiskCache getDiskCache() {
        // Goes through build(), which returns the shared instance after the first call.
        return getDiskCacheFactory().build();
    }

    /**
     * 根据url 获取磁盘缓存中webp文件
     *
     * @param url 图片资源链接
     * @return File
     */
    public static File getDiskCacheWebpFile(String url) {
        LogUtil.d("getDiskCacheWebpFile url:{}", url);
        // The key is made from the URL as rewritten by ImageTools.getImageUrl, not from the one
        // passed in.
        return getDiskCacheFile(ImageTools.getImageUrl(url));
    }

    /**
     * 根据url 获取磁盘缓存文件
     *
     * @param url 图片资源链接
     * @return
     */
    public static File getDiskCacheFile(String url) {
        LogUtil.d("getDiskCacheFile url:{}", url);
        // An empty URL returns null without touching the cache; a cache miss also gives null.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Key key = createKey(url);
        DiskCache diskCache = getDiskCache();
        return null != diskCache ? diskCache.get(key) : null;
    }

    /**
     * 根据url 获取磁盘缓存中webp文件路径
     *
     * @param url 图片资源链接
     * @return File for path
     */
    public static String getDiskCacheWebpFilePath(String url) {
        LogUtil.d("getDiskCacheWebpFilePath url:{}", url);
        return getDiskCacheFilePath(ImageTools.getImageUrl(url));
    }

    /**
     * 根据url 获取磁盘缓存文件路径
     *
     * @param url 图片资源链接
     * @return File for path
     */
    public static String getDiskCacheFilePath(String url) {
        LogUtil.d("getDiskCacheFile url:{}", url);
        File f = getDiskCacheFile(url);
        // A missing file yields "" rather than null.
        return FileUtils.isFileExists(f) ? f.getAbsolutePath() : "";
    }

    /**
     * 是否有webp缓存
     *
     * @param url 资源链接 加载的webp就判断是否包含有对应的webp缓存
     * @return boolean
     */
    public static boolean hasDiskCacheWebpFile(String url) {
        return hasDiskCacheFile(ImageTools.getImageUrl(url));
    }

    /**
     * 是否有缓存文件
     *
     * @param url cache对应的key 资源链接
     */
    public static boolean hasDiskCacheFile(String url) {
        return FileUtils.isFileExists(getDiskCacheFile(url));
    }

    /**
     * 放置一份缓存到本地中
     * <p>
     * 内部用的是{@link com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper#put(Key, DiskCache.Writer)}
     *
     * @param url  资源链接
     * @param path 文件路径
     */
    public static void cacheToDisc(String url, String path) {
        LogUtil.d("cacheToDisc url:{} file:{}", url, path);
        cacheToDisc(url, new File(path));
    }

    /**
     * 复制文件到磁盘缓存中
     *
     * @param url  资源链接
     * @param file 文件
     */
    public static void cacheToDisc(String url, File file) {
        LogUtil.d("cacheToDisc url:{} file:{}", url, file);
        //文件未存在的
        if (!FileUtils.isFileExists(file)) {
            LogUtil.d("cacheToDisc no exist file:{} url:{}", file, url);
            return;
        }
        AppTools.getAppExecutors().backThread().execute(() -> {
            //在后台线程写入缓存
            DiskCache.Writer writer = f -> {
                boolean copy = FileUtils.copyFile(file, f);
                LogUtil.d("cacheToDisc {} src:{}", copy, file);
                LogUtil.d("cacheToDisc {} des:{}", copy, f);
                return copy;
            };
            DiskCache diskCache = getDiskCache();
            if (null != diskCache) {
                // Uses the same key derivation as getDiskCacheFile, so a later lookup with the
                // same URL finds this copy.
                diskCache.put(createKey(url), writer);
            }
        });

    }

    /**
     * 生成key
     *
     * @param url tag
     * @return Key
     */
    private static Key createKey(String url) {
        return GlideKeyTools.createKey(url);
    }
}
