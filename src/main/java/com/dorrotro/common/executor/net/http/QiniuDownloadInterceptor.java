/*
 * Provides helpers for signing download URLs, while both downloader interceptor hooks hand back
 * their input unchanged. hasHost checks a URL's host against two fixed host sets. getQiniuToken
 * signs a JSON payload holding an expiry and the scheme-less path. getSignStrategy builds an MD5
 * digest from the key, the URL path and a hex expiry. Both expiry values are the adjusted current
 * seconds plus TOKEN_VALID_TIME.
 */
package com.dorrotro.common.executor.net.http;

import com.dorrotro.common.tools.AuthTools;
import com.dorrotro.common.tools.EncodeTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.common.tools.UrlTools;
import com.dorrotro.lib.downloader.DownloadRequest;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;

public class QiniuDownloadInterceptor implements DownloadRequest.HttpRequestInterceptor {

    /**
     * Offset added to TimeTools.getAdjustCurrentSeconds() for both the token expiry and the hex
     * timestamp, so a time read as 1000 yields an expiry of 1600.
     */
    private final long TOKEN_VALID_TIME = 600;
    private final Set<String> resHosts;
    private final Set<String> imageHosts;

    public QiniuDownloadInterceptor() {
        resHosts = new HashSet<>();
        resHosts.add("a0.cdn.sample.example");
        resHosts.add("a3.cdn.sample.example");
        resHosts.add("a8cdn.sample.example");

        imageHosts = new HashSet<>();
        imageHosts.add("imimg.sample.example");

    }

    @Override
    public okhttp3.Request.Builder processBuild(okhttp3.Request.Builder builder, String url) {
        UrlTools.getHost(url);
        return builder;
    }

    /**
     * Empty input returns false at once; otherwise only an exact host string found in either set
     * counts.
     */
    public boolean hasHost(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String host = UrlTools.getHost(url);
        return resHosts.contains(host) || imageHosts.contains(host);
    }

    public String getQiniuToken(String url, String encryptKey) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
        }
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }

        String token = "";
        try {
            long timeout = TimeTools.getAdjustCurrentSeconds() + TOKEN_VALID_TIME;
            // The payload {"E":expiry,"S":hostAndPath} is built by string concatenation, so the
            // path goes in as it stands before URL-safe encoding.
            String encodedDATA = EncodeTools.urlsafeEncode("{\"E\":" + timeout + ",\"S\":\"" + url + "\"}");

            byte[] hmac = AuthTools.sign(encodedDATA, encryptKey);
            String encodedHMac = EncodeTools.urlsafeEncodeString(hmac);

            // The token is "1", the URL-safe signature of the encoded payload, and the encoded
            // payload itself, joined by colons.
            token = "1" + ":" + encodedHMac + ":" + encodedDATA;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        LogUtil.d("qiniu token  = {}", token);
        return token;
    }

    /**
     * 获取过期时间Token
     *
     * @return 过期时间，16进制字符串表示
     */
    protected String getTimestampHex() {
        long timestampNow = TimeTools.getAdjustCurrentSeconds() + TOKEN_VALID_TIME;

        LogUtil.d("timestampNow = {} ; ", timestampNow);
        // The expiry is rendered in lowercase hex, for example 1600 becomes "640".
        return Long.toHexString(timestampNow);
    }

    /**
     * 根据URL和过期时间采用不同的加密策略
     *
     * @param url 请求URL
     * @return md5 32位标准加密串
     */
    protected String getSignStrategy(String url, String encryptKey, String timestampHex) {
        String sign = "";
        try {
            // A malformed URL leaves sign empty; only the path, without host or query, enters the
            // digest.
            URL parsedUrl = new URL(url);
            String key = parsedUrl.getPath();

            LogUtil.d("url = {} ", url);

            // The digest input is key + path + hex expiry, for example key "k", path "/a.png" and
            // "640" hash "k/a.png640"; the result is lowercased.
            sign = Md5Utils.encrypt(String.format("%s%s%s", encryptKey, key, timestampHex)).toLowerCase();
            LogUtil.d("sign = {}", sign);
        } catch (MalformedURLException e) {
            LogUtil.e(e.getMessage());
        }
        return sign;
    }

    @Override
    public Request processRequest(Request request) {
        return request;
    }
}
