/*
 * Puts an LruCache in front of another CacheStore and passes every save and delete through to it.
 * The LRU is sized by total content length in characters. On a miss, a read fills the LRU from the
 * lower store.
 */
package com.ixvirio.app.utils.cachestore;

import android.util.LruCache;

/**
 * 内存缓存
 */
class MemoryCacheStore implements CacheStore {
    /**
     * A sentinel compared by identity. It marks keys known to be absent, whether deleted or
     * missing below, so repeated reads skip the lower store; its empty content weighs 0.
     */
    private static final Cache NO_CACHE = new Cache("", "", 0, 0);
    private CacheStore cacheStore;
    private LruCache<String, Cache> lruCache;

    private int itemMaxSize;

    public MemoryCacheStore(CacheStore cacheStore) {
        this(cacheStore, 1024 * 128);
    }

    public MemoryCacheStore(CacheStore cacheStore, int maxSize) {
        // With the default size of 131072, content of 32768 or more characters is kept only in the
        // lower store.
        itemMaxSize = maxSize / 4;
        this.cacheStore = cacheStore;
        this.lruCache = new LruCache<String, Cache>(maxSize) {
            @Override
            protected int sizeOf(String key, Cache value) {
                return sizeOfCache(value);
            }
        };
    }

    @Override
    public void save(String key, String content, int expire, long saveTime) {
        Cache cache = new Cache(key, content, saveTime, expire);
        if (isFitSize(cache)) {
            lruCache.put(key, cache);
        }
        cacheStore.save(key, content, expire, saveTime);
    }

    @Override
    public void delete(String key) {
        lruCache.put(key, NO_CACHE);
        cacheStore.delete(key);
    }

    @Override
    public Cache getCache(String key) {
        // Entries are returned with no expiry check; callers decide staleness.
        Cache cache = lruCache.get(key);
        if (cache == NO_CACHE) {
            cache = null;
        } else {
            if (cache == null) {
                cache = cacheStore.getCache(key);
                if(cache == null){
                    lruCache.put(key, NO_CACHE);
                }else{
                    if(isFitSize(cache)){
                        lruCache.put(key, cache);
                    }
                }
            }
        }

        return cache;
    }

    private int sizeOfCache(Cache cache) {
        String content = cache.getContent();
        return content == null ? 0 : content.length();
    }

    private boolean isFitSize(Cache cache) {
        return sizeOfCache(cache) < itemMaxSize;
    }
}
