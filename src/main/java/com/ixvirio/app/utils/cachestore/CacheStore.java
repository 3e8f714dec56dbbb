package com.ixvirio.app.utils.cachestore;

/**
 * One layer of the cache: a store of text entries by key, each with its expiry (in the same unit
 * as saveTime; Cache.EXPIRE_FOREVER for none) and the time it was saved.
 */
interface CacheStore {

    void save(String key, String content, int expire, long saveTime);

    void delete(String key);

    /**
     * @return the entry, or null when there is none
     */
    Cache getCache(String key);
}
