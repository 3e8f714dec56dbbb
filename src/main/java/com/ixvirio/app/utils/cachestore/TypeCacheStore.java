/*
 * Typed front end over a CacheStore chain. Each save overload turns its value into text with
 * String.valueOf and fills in defaults. Each getter reads the raw entry and returns the default
 * for missing or expired entries; otherwise it parses the text through Cache. Lifetimes default to
 * Cache.EXPIRE_FOREVER and save times to the provider's current time.
 */
package com.ixvirio.app.utils.cachestore;

public class TypeCacheStore implements CacheStore {

    private CacheStore cacheStore;
    private final CacheManager.ConfigProvider configProvider;

    TypeCacheStore(CacheStore cacheStore,CacheManager.ConfigProvider configProvider) {
        this.cacheStore = cacheStore;
        this.configProvider = configProvider;
    }

    public void save(String key, String content) {
        // With no lifetime given, the entry never expires.
        save(key, content, Cache.EXPIRE_FOREVER);
    }

    public void save(String key, String content, int expire) {
        // The save time is taken now, so expiry counts from this call, not from when the queued
        // database write runs.
        save(key, content, expire, configProvider.getCurrentTime());
    }

    @Override
    public void save(String key, String content, int expire, long saveTime) {
        cacheStore.save(key, content, expire, saveTime);
    }


    @Override
    public void delete(String key) {
        cacheStore.delete(key);
    }

    @Override
    public Cache getCache(String key) {
        // Returns the raw entry without checking expiry; the typed getters below make that check.
        return cacheStore.getCache(key);
    }

    public void save(String key, int content) {
        save(key, String.valueOf(content));
    }

    /**
     * For example, save(k, 5, 1000) at time 2000 stores "5". getInt returns 5 until time 3000 and
     * the default from 3001 on.
     */
    public void save(String key, int content, int expire) {
        save(key, String.valueOf(content), expire);
    }

    public void save(String key, byte content) {
        save(key, String.valueOf(content));
    }

    public void save(String key, byte content, int expire) {
        save(key, String.valueOf(content), expire);
    }

    public void save(String key, short content) {
        save(key, String.valueOf(content));
    }

    public void save(String key, short content, int expire) {
        save(key, String.valueOf(content), expire);
    }

    /**
     * String.valueOf(1.5f) stores "1.5", which getFloat parses back. getInt on the same key falls
     * back to its default, because "1.5" is not an int.
     */
    public void save(String key, float content) {
        save(key, String.valueOf(content));
    }

    public void save(String key, float content, int expire) {
        save(key, String.valueOf(content), expire);
    }

    public void save(String key, double content) {
        save(key, String.valueOf(content));
    }

    public void save(String key, double content, int expire) {
        save(key, String.valueOf(content), expire);
    }

    public void save(String key, long content) {
        save(key, String.valueOf(content));
    }

    public void save(String key, long content, int expire) {
        save(key, String.valueOf(content), expire);
    }

    public void save(String key, char content) {
        save(key, String.valueOf(content));
    }

    /**
     * Stored as a one-character string; getChar reads back its first character.
     */
    public void save(String key, char content, int expire) {
        save(key, String.valueOf(content), expire);
    }

    public void save(String key, boolean content) {
        save(key, String.valueOf(content));
    }

    public void save(String key, boolean content, int expire) {
        save(key, String.valueOf(content), expire);
    }

    /**
     * Missing and expired entries both give defaultValue. An expired entry is not deleted here and
     * stays in the store.
     */
    public int getInt(String key, int defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                // Text that does not parse as an int also gives defaultValue, through TypeUtils.
                return cache.getInt(defaultValue);
            }
        }
        return defaultValue;
    }

    public byte getByte(String key, byte defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                return cache.getByte(defaultValue);
            }
        }
        return defaultValue;
    }

    public short getShort(String key, short defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                return cache.getShort(defaultValue);
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                return cache.getLong(defaultValue);
            }
        }
        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                return cache.getFloat(defaultValue);
            }
        }
        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                return cache.getDouble(defaultValue);
            }
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                return cache.getBoolean(defaultValue);
            }
        }
        return defaultValue;
    }

    public char getChar(String key, char defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                return cache.getChar(defaultValue);
            }
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Cache cache = getCache(key);
        if (cache != null) {
            if(!cache.isExpire()){
                return cache.getString(defaultValue);
            }
        }
        return defaultValue;
    }

    public String getString(String key) {
        // Returns null for missing or expired keys.
        return getString(key, null);
    }
}
