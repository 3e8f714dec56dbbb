/*
 * Retries failing requests against IP addresses from a DnsManager lookup. A request is first sent
 * as is; if it threw while the device is connected, or got a 4xx other than 401 whose body is
 * non-empty and not JSON-like, the host is resolved and the request is resent to each IP in turn.
 * Every IP used is recorded against its host so hostOf can map it back, which the client's
 * hostname verifier relies on.
 */
package com.dorrotro.common.executor.net.http;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.NetworkUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.qiniu.android.dns.DnsManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DnsInterceptor implements Interceptor {

    private final DnsManager dnsManager;
    /**
     * Shared by concurrent calls, hence the concurrent map; entries are only added here, and a
     * later host for the same IP overwrites the earlier one.
     */
    private final Map<String, String> hostsByIp = new ConcurrentHashMap<>();

    public DnsInterceptor(DnsManager dnsManager) {
        LogUtil.d("DnsInterceptor");
        this.dnsManager = dnsManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String requestUrl = url.toString();
        String host = url.host();

        Response response = null;
        IOException ioException = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            ioException = e;
            LogUtil.e(true, "intercept host = {} msg = {}", host, e.getMessage());
        }

        int statusCode = 0;
        if (response != null) {
            statusCode = response.code();
        }
        String recvData = "";
        // Only the first 1024 bytes of a non-401 4xx body are peeked, leaving the body itself
        // readable for the caller.
        if (response != null && response.body() != null && statusCode / 100 == 4 && 401 != statusCode) {
            recvData = response.peekBody(1024).string();
        }
        LogUtil.d("statusCode:{} requestUrl:{}", statusCode, requestUrl);

        // A response carrying the X-Reply-Error header is passed through with no retry.
        if (response != null && response.header("X-Reply-Error") != null) {
            LogUtil.d("不处理DNS url:{} statusCode:{} recvData:{}", url, statusCode, recvData);
        } else if (statusCode == 0 && NetworkUtils.isConnected() || statusCode > 0 && statusCode / 100 == 4 && 401 != statusCode) {
            // Retries when the first attempt threw, or when the 4xx body is non-empty and does not
            // start with {; for example a 404 returning an HTML page retries, while a 403
            // returning {"code":1} or an empty body does not.
            if (response == null || !StringUtils.isEmpty(recvData) && !recvData.trim().startsWith("{")) {
                LogUtil.d("处理DNS url:{} statusCode:{} recvData:{}", url, statusCode, recvData);
                String[] list = dnsManager.query(host);

                List<String> ips = Arrays.asList(list);
                if (ips.isEmpty()) {
                    LogUtil.e(true, "intercept host = {} 获取 ip list 失败", host);
                } else {
                    LogUtil.i(true, "intercept host = {} 获取 ip list 成功 size {}", host, ips.size());
                }
                // Retry the request against each resolved IP, keeping the original host in the Host header
                for (int i = 0; i < ips.size(); i++) {
                    String ip = ips.get(i);
                    hostsByIp.put(ip, host);
                    Request.Builder newBuilder = request.newBuilder();
                    // Every occurrence of the host text in the URL becomes the IP, while the Host
                    // header keeps the original name for the server.
                    String newUrl = requestUrl.replace(host, ip);
                    newBuilder.removeHeader("Host");
                    request = newBuilder.addHeader("Host", host).url(newUrl).build();
                    LogUtil.d("host:{} ip:{}", host, ip);

                    // The previous response is closed before the next attempt so its body and
                    // connection are released.
                    if (response != null) {
                        response.close();
                        response = null;
                    }
                    try {
                        response = chain.proceed(request);
                    } catch (IOException e) {
                        ioException = e;
                        LogUtil.e(true, "i = {} intercept host = {} msg = {}", i, host, e.getMessage());

                        // A failure on the last IP is rethrown; a failure on an earlier IP moves
                        // on to the next one.
                        if (i == ips.size() - 1) {
                            throw e;
                        }
                    }
                    statusCode = 0;
                    if (response != null) {
                        statusCode = response.code();
                    }
                    LogUtil.d("statusCode:{} ipRequestUrl:{}", statusCode, newUrl);
                    // Stops at the first IP giving a non-4xx status or 401; otherwise the loop
                    // ends holding the last IP's response.
                    if (statusCode > 0 && (statusCode / 100 != 4 || 401 == statusCode)) {
                        break;
                    }
                }
            } else {
                LogUtil.d("不处理DNS url:{} statusCode:{} recvData:{}", url, statusCode, recvData);
            }
        } else {
            LogUtil.d("不处理DNS url:{} statusCode:{} recvData:{}", url, statusCode, recvData);
        }

        // A null response here means the first attempt threw and no retry replaced it, for example
        // with no network or an empty IP list, so that exception surfaces.
        if (response == null) throw ioException;
        return response;
    }

    /** The host that the fallback reached at this IP, or the IP itself when it reached none. */
    public String hostOf(String ip) {
        String host = hostsByIp.get(ip);
        return host != null ? host : ip;
    }
}
