/*
 * Encrypts each entry's content together with its lifetime before handing it to the wrapped store,
 * and reverses that on read.
 */
package com.ixvirio.app.utils.cachestore;

import com.ixvirio.app.utils.crypto.CryptoUtils;

import org.json.JSONObject;

/**
 * 将内容和过期时间打包为 JSON 加密后再交给下层缓存保存
 */
class SecurityCacheStore implements CacheStore {

    private final CacheStore cacheStore;

    public SecurityCacheStore(CacheStore cacheStore) {
        this.cacheStore = cacheStore;
    }

    @Override
    public void save(String key, String content, int expire, long saveTime) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            jsonObject.put("expire", expire);

            content = CryptoUtils.encryptToLocal(jsonObject.toString());
            // Stored as EXPIRE_FOREVER, so the lower store's expiry sweep keeps the row; the real
            // lifetime travels inside the encrypted JSON.
            cacheStore.save(key, content, Cache.EXPIRE_FOREVER, saveTime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void delete(String key) {
        cacheStore.delete(key);
    }

    @Override
    public Cache getCache(String key) {
        Cache cache = null;
        try {
            cache = cacheStore.getCache(key);
            if(cache != null){
                String content = CryptoUtils.decryptFromJson(cache.getContent());
                JSONObject jsonObject = new JSONObject(content);
                content = jsonObject.getString("content");
                int expire = jsonObject.getInt("expire");
                long saveTime = cache.getSaveTime();
                // Rebuilds the entry from the decrypted content and lifetime plus the lower
                // store's saveTime, so Cache.isExpire works just as it does for plain entries.
                cache = new Cache(key, content, saveTime, expire);
            }
        } catch (Exception e) {
            // Any failure in reading, decrypting or parsing yields null, the same result as a
            // missing key.
            e.printStackTrace();
            cache = null;
        }
        return cache;
    }
}
