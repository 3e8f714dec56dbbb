/*
 * Builds the app's OkHttp client around a single DnsInterceptor. Application interceptors run in
 * the order added: DNS fallback first, then the dynamic connect timeout, the user agent and, in
 * debug builds, body logging. A network interceptor reports transfer progress to Glide's progress
 * manager. The hostname verifier reads the same DnsInterceptor's IP-to-host map, so HTTPS retries
 * sent to a raw IP are checked against the host they replaced. On API 16 to 19 the connection
 * specs are replaced to add a TLS 1.2 spec.
 */
package com.dorrotro.common.executor.net;

import android.os.Build;

import com.facebook.common.logging.FLog;
import com.dorrotro.common.constant.Constant;
import com.dorrotro.common.executor.net.http.DnsInterceptor;
import com.dorrotro.common.executor.net.http.DynamicConnectTimeout;
import com.dorrotro.common.executor.net.http.LoggingInterceptor;
import com.dorrotro.common.executor.net.http.ProgressInterceptor;
import com.dorrotro.common.executor.net.http.UserAgentInterceptor;
import com.dorrotro.common.glide.GlideDispatchProgressManager;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.HttpTool;
import com.dorrotro.common.tools.NetworkTools;
import com.dorrotro.lib.log.LogUtil;
import com.qiniu.android.dns.DnsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

final class OkHttpClientProvider {

    static OkHttpClient createClient(DnsManager dnsManager) {
        // Kept in a local so the hostname verifier below can ask this same instance which host an
        // IP address stood for.
        DnsInterceptor dnsInterceptor = new DnsInterceptor(dnsManager);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(dnsInterceptor) // 把DNS放到最优先执行
                .addInterceptor(new DynamicConnectTimeout())
                .addInterceptor(new UserAgentInterceptor(HttpTool.getUserAgent()))
                .addNetworkInterceptor(new ProgressInterceptor((url, bytesWritten, contentLength, done) -> {
                    if (AppTools.isDebug()) {
                        // The percentage is bytesWritten / contentLength * 100 in float, truncated
                        // to int; for example 512 of 2048 bytes logs 25.
                        LogUtil.d("progress:{} bytesWritten:{} contentLength:{} done:{} url:{}", (int)(bytesWritten * 1.0f / contentLength * 100.0f), bytesWritten, contentLength, done, url);
                    }

                    GlideDispatchProgressManager.getInstance().onProgress(url, bytesWritten, contentLength, done);
                }));
        if (AppTools.isDebug()) {
            builder.addInterceptor(new LoggingInterceptor().setLevel(LoggingInterceptor.Level.BODY));
        }
        builder.connectTimeout(Constant.HTTP_TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(Constant.HTTP_TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(Constant.HTTP_TIMEOUT_WRITE, TimeUnit.SECONDS)
                .hostnameVerifier((hostname, session) -> {
                    LogUtil.d("hostname:{} session:{}", hostname, session);
                    // An IP host from the DNS fallback is verified against the host it stands for
                    if (NetworkTools.validIP(hostname)) {
                        hostname = dnsInterceptor.hostOf(hostname);
                    }
                    // Verification is delegated to the platform default verifier, using the
                    // substituted host name when the connection went to an IP.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                });

        return enableTls12OnPreLollipop(builder).build();
    }

    private static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        // Only API 16 to 19 get a custom spec list; other versions keep OkHttp's default
        // connection specs.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 19) {
            try {
                ConnectionSpec cs = new ConnectionSpec
                        .Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // The list keeps COMPATIBLE_TLS as a further option and must include CLEARTEXT,
                // since an OkHttp client whose specs lack it refuses plain http URLs.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception e) {
                // On any failure the error is logged and the builder is returned with its specs as
                // they were.
                FLog.e("OkHttpClientProvider", "Error while enabling TLS 1.2", e);
            }
        }

        return client;
    }
}
