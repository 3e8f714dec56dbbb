/*
 * Glide cache key built from a URL; its bytes are derived lazily and kept. For URLs containing
 * either listed host fragment, the token query parameter is removed first, so links that differ
 * only in token share one disk cache entry. Equality and hashing use the same bytes, so instances
 * with different file paths but equal derived keys are equal.
 */
package com.dorrotro.common.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.dorrotro.lib.log.LogUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;

public class CacheToDiskGlideUrl implements Key {

    private final String filePath;

    private final String url;
    /**
     * Volatile, so bytes computed on one thread are seen by others; a race only recomputes the
     * same value.
     */
    private volatile byte[] cacheKeyBytes;

    public CacheToDiskGlideUrl(String filePath, String url) {
        this.filePath = filePath;
        this.url = url;
    }

    public CacheToDiskGlideUrl(File file, String url) {
        this.filePath = file.getAbsolutePath();
        this.url = url;
    }

    private byte[] getCacheKeyBytes() {
        if (cacheKeyBytes == null) {
            //获取磁盘缓存key
            cacheKeyBytes = getCacheKey().getBytes(CHARSET);
        }
        return cacheKeyBytes;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getCacheKeyBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheToDiskGlideUrl)) {
            return false;
        }
        return Arrays.equals(getCacheKeyBytes(), ((CacheToDiskGlideUrl) o).getCacheKeyBytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getCacheKeyBytes());
    }

    /**
     * 获取 disk cache key 值
     *
     * @return String
     */
    private String getCacheKey() {
        String cacheKey;
        // The match is a substring test anywhere in the URL, not only in the host.
        if (url.contains("cdn.sample.example") || url.contains("img.sample.example")) {
            //过滤掉图片的token，防止token不停变化，导致key变化
            cacheKey = url.replace(findTokenParam(), "");
        } else {
            cacheKey = url;
        }
        LogUtil.d("key:{}", cacheKey);
        return cacheKey;
    }

    /**
     * 找到token参数的部分
     * 如 token=xxx&
     * @return
     */
    private String findTokenParam() {
        String token = "?token=";
        if (!url.contains(token)){
            token = "&token=";
        }
        String tokenParam = "";
        // When no token parameter is found, the index is -1 and "" is returned, which leaves the
        // URL unchanged on replace.
        int startIndex = url.indexOf(token);

        if (startIndex != -1) {
            int endIndex = url.indexOf("&", startIndex+1);
            if (endIndex != -1) {
                // A token followed by more parameters keeps its leading separator and takes the
                // trailing "&" with it.
                tokenParam = url.substring(startIndex+1, endIndex+1);
            } else {
                // As the last parameter, the separator goes with it, so "...?w=1&token=abc"
                // becomes "...?w=1".
                tokenParam = url.substring(startIndex);
            }
        }
        LogUtil.d("url:{}", url);
        LogUtil.d("tokenParam:{}", tokenParam);
        return tokenParam;
    }
}
