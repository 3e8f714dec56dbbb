package com.dorrotro.common.executor.net.http;

import com.dorrotro.common.tools.NetworkTools;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 根据当前网络类型调整连接超时
 * <p>
 * Slow mobile networks get a longer connect timeout than the client's own: 2G 20 s, 3G 10 s. Any
 * other network keeps the client's value.
 */
public class DynamicConnectTimeout implements Interceptor {

    private static final int TIMEOUT_2G_SECONDS = 20;
    private static final int TIMEOUT_3G_SECONDS = 10;

    @Override
    public Response intercept(Chain chain) throws IOException {
        String networkType = NetworkTools.getNetworkType();
        int timeoutSeconds = 0;
        if ("2g".equals(networkType)) {
            timeoutSeconds = TIMEOUT_2G_SECONDS;
        } else if ("3g".equals(networkType)) {
            timeoutSeconds = TIMEOUT_3G_SECONDS;
        }
        if (timeoutSeconds * 1000 > chain.connectTimeoutMillis()) {
            return chain.withConnectTimeout(timeoutSeconds, TimeUnit.SECONDS).proceed(chain.request());
        }
        return chain.proceed(chain.request());
    }
}
