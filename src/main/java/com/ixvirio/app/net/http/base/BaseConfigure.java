/*
 * Holds immutable HTTP client settings: timeouts, HTTPS and DNS switches, retry on connection
 * failure, cache type and time, and whether success callbacks run on the UI thread. Values are set
 * on a Builder and copied into a new instance by build(). cloneFrom lets a caller start from an
 * existing configuration and change single values.
 */
package com.ixvirio.app.net.http.base;

public class BaseConfigure {
    /**
     * 链接超时时间
     */
    private long connTimeOut;

    /**
     * 读取数据超时时间
     */
    private long readTimeOut;
    /**
     * 写入数据超时时间
     */
    private long writeTimeOut;

    /**
     * 是否支持https
     */
    private boolean isSupportHttps;

    /**
     * 是否需要ipdns服务
     */
    private boolean isNeedDns;

    /**
     * 连接失败是否需要自动重连
     */
    private boolean retryOnConnectionFailure;

    /**
     * 缓存使用
     */
    private CacheType cacheType;

    /**
     * Copied from the builder; 0 when the builder never sets it.
     */
    private long cacheTime;
    /**
     * 成功的回调方法是否在UI线程中回调，如果开启，则在UI线程中，耗时操作请不要在success中处理
     * 默认true
     */
    private boolean callSuccessOnUIThread = true;

    /**
     * Copies every builder field by value, so later setter calls on the same Builder do not alter
     * an instance already built.
     */
    public BaseConfigure(Builder builder) {
        connTimeOut = builder.connTimeOut;
        readTimeOut = builder.readTimeOut;
        writeTimeOut = builder.writeTimeOut;
        isSupportHttps = builder.isSupportHttps;
        isNeedDns = builder.isNeedDns;
        retryOnConnectionFailure = builder.retryOnConnectionFailure;
        cacheType = builder.cacheType;
        cacheTime = builder.cacheTime;
        callSuccessOnUIThread = builder.callSuccessOnUIThread;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public boolean isSupportHttps() {
        return isSupportHttps;
    }

    public boolean isNeedDns() {
        return isNeedDns;
    }

    public boolean isRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public boolean isCallSuccessOnUIThread() {
        return callSuccessOnUIThread;
    }

    /**
     * Defaults: HTTPS, DNS, retry and UI-thread success callbacks are true; the three timeouts and
     * cacheTime are 0; cacheType is null.
     */
    public static final class Builder{

        private long connTimeOut;
        private long readTimeOut;
        private long writeTimeOut;
        private boolean isSupportHttps = true;
        private boolean isNeedDns = true;
        private boolean retryOnConnectionFailure = true;
        private CacheType cacheType;
        private long cacheTime;
        private boolean callSuccessOnUIThread = true;

        public Builder connTimeOut(long connTimeOut){
            this.connTimeOut = connTimeOut;
            return this;
        }

        public Builder readTimeOut(long readTimeOut){
            this.readTimeOut = readTimeOut;
            return this;
        }

        public Builder writeTimeOut(long writeTimeOut){
            this.writeTimeOut = writeTimeOut;
            return this;
        }

        public Builder isSupportHttps(boolean isSupportHttps){
            this.isSupportHttps = isSupportHttps;
            return this;
        }

        public Builder isNeedDns(boolean isNeedDns){
            this.isNeedDns = isNeedDns;
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure) {
            this.retryOnConnectionFailure = retryOnConnectionFailure;
            return this;
        }

        public Builder cacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder cacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder callSuccessOnUIThread(boolean callSuccessOnUIThread) {
            this.callSuccessOnUIThread = callSuccessOnUIThread;
            return this;
        }

        /**
         * Overwrites all nine fields, including any set earlier, so call it before the single
         * setters that should differ from the source.
         */
        public Builder cloneFrom(BaseConfigure configure){
            connTimeOut = configure.connTimeOut;
            readTimeOut = configure.readTimeOut;
            writeTimeOut = configure.writeTimeOut;
            isSupportHttps = configure.isSupportHttps;
            isNeedDns = configure.isNeedDns;
            retryOnConnectionFailure = configure.retryOnConnectionFailure;
            cacheType = configure.cacheType;
            cacheTime = configure.cacheTime;
            callSuccessOnUIThread = configure.callSuccessOnUIThread;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several configurations.
         */
        public BaseConfigure build(){
            return new BaseConfigure(this);
        }
    }
}
