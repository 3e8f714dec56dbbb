/*
 * Adds a fixed WAI-MOBILE header to every outgoing OkHttp request and, when a non-empty user agent
 * was given, also sets the User-Agent header to it.
 */
package com.dorrotro.common.executor.net.http;

import com.dorrotro.lib.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：设置 UA、wai等信息
 * </p>
 *
 */
public class UserAgentInterceptor implements Interceptor {

    private final String mUserAgent;


    public UserAgentInterceptor(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!StringUtils.isEmpty(mUserAgent)) {
            // header() replaces any existing User-Agent, while addHeader() appends WAI-MOBILE even
            // if the request already carries that header.
            Request requestWithUserAgent = chain.request().newBuilder()
                    .header("User-Agent", mUserAgent)
                    .addHeader("WAI-MOBILE", "com.zypd.app")
                    .build();
            return chain.proceed(requestWithUserAgent);
        }

        Request requestWithUserAgent = chain.request().newBuilder()
                .addHeader("WAI-MOBILE", "com.zypd.app")
                .build();
        return chain.proceed(requestWithUserAgent);
    }


}
