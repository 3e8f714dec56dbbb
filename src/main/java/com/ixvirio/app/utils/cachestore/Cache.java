/*
 * Holds one cached entry as text, together with its save time and lifetime, and reads that text
 * back as a primitive through TypeUtils. When the text is empty or will not parse, the reader
 * falls back to a default the caller supplies. The store classes in this package build these
 * objects, and staleness is judged against the clock of CacheManager's provider.
 */
package com.ixvirio.app.utils.cachestore;

public class Cache {
    /**
     * 永久有效
     */
    public static final int EXPIRE_FOREVER = Integer.MAX_VALUE;

    /**
     * key
     */
    private String key;

    /**
     * 数据
     */
    private String content;

    /**
     * 过期时间
     */
    private int expire;

    /**
     * 最后保存时间
     */
    private long saveTime;

    /**
     * saveTime and expire use the same clock units as ConfigProvider.getCurrentTime. expire is a
     * lifetime added to saveTime, not an absolute deadline.
     */
    Cache(String key, String content, long saveTime, int expire) {
        this.saveTime = saveTime;
        this.key = key;
        this.content = content;
        this.expire = expire;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public String getString(String defaultValue) {
        return TypeUtils.toString(content, defaultValue);
    }

    public int getInt(int defaultValue) {
        return TypeUtils.toInt(content, defaultValue);
    }

    public long getLong(long defaultValue) {
        return TypeUtils.toLong(content, defaultValue);
    }

    public short getShort(short defaultValue) {
        return TypeUtils.toShort(content, defaultValue);
    }

    public float getFloat(float defaultValue) {
        return TypeUtils.toFloat(content, defaultValue);
    }

    public double getDouble(double defaultValue) {
        return TypeUtils.toDouble(content, defaultValue);
    }

    public byte getByte(byte defaultValue) {
        return TypeUtils.toByte(content, defaultValue);
    }

    public char getChar(char defaultValue) {
        return TypeUtils.toChar(content, defaultValue);
    }

    public boolean getBoolean(boolean defaultValue) {
        return TypeUtils.toBoolean(content, defaultValue);
    }

    public int getExpire() {
        return expire;
    }

    public boolean isExpire() {
        // EXPIRE_FOREVER is tested before any addition, so such an entry never expires and
        // saveTime + expire is never computed for it.
        if (expire == EXPIRE_FOREVER) {
            return false;
        } else {
            // The comparison is strictly greater. With saveTime 1000 and expire 500, the entry is
            // still live at time 1500 and expired at 1501.
            return (CacheManager.getTimeProvider().getCurrentTime() > (saveTime + expire));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Cache").append("#");
        sb.append("key:").append(key).append(",");
        sb.append("content:").append(content).append(",");
        sb.append("expire:").append(expire).append(",");
        sb.append("saveTime:").append(saveTime);
        return sb.toString();
    }
}
