/*
 * Downloads a file through a time-limited signed URL and exposes the transfer as an RxJava
 * Observable of DownloadResultEntity. On subscription it creates the target directory and derives
 * the local name with Md5Utils.encrypt from the last URL segment. getPrivacyUrl then appends sign
 * and t query parameters, built from the key, the URL path and an expiry 600 seconds ahead.
 * FileResponse callbacks forward throttled progress, the file or a wrapped error to the
 * subscriber, reusing a single entity object. Requests come from an overridden builder that sends
 * a Connection: close header.
 */
package com.ixvirio.app.data.net.download;

import android.content.Context;
import android.os.SystemClock;

import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Md5Utils;
import com.qiniu.android.dns.util.Hex;
import com.ixvirio.app.data.entity.DownloadResultEntity;
import com.ixvirio.app.data.exception.BaseApiException;
import com.ixvirio.app.data.net.BaseApi;
import com.ixvirio.app.data.net.HttpErrorProcessProxy;
import com.ixvirio.app.data.net.XeaHttpParamsProcessor;
import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.base.response.FileResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class PrivacyDownloadApi extends BaseApi {

    @Inject
    public PrivacyDownloadApi(Context context, XeaHttpParamsProcessor xeaHttpParamsProcessor, HttpErrorProcessProxy httpErrorProcessProxy) {
        super(context, xeaHttpParamsProcessor, httpErrorProcessProxy);
    }

    /**
     * Overload without a key; String.format then writes the null key as the text null at the start
     * of the signed string.
     */
    public Observable<DownloadResultEntity> download(String url, final String path) {
        return download(url, path, null);
    }

    public Observable<DownloadResultEntity> download(final String url, final String path, final String key) {
        return Observable.create(new Observable.OnSubscribe<DownloadResultEntity>() {
            @Override
            public void call(final Subscriber<? super DownloadResultEntity> subscriber) {

                final File file = new File(path);
                // Only the last directory level is created, with no mkdirs attempt, so parent
                // directories must already exist for creation to succeed.
                if (!file.exists()) {
                    file.mkdir();
                }
                String[] strings = url.split("/");
                String fileName = strings[strings.length - 1];
                final DownloadResultEntity resultEntity = new DownloadResultEntity();
                // The stored file name is the Md5Utils.encrypt result of the last URL segment, not
                // the segment itself.
                FileResponse fileResponse = new FileResponse(mContext, path, Md5Utils.encrypt(fileName)) {

                    // Uptime in milliseconds of the last progress emission; it starts at 0, so the
                    // first callback passes the time check.
                    private long time;

                    @Override
                    public void onSuccess(File response) {
                        super.onSuccess(response);
                        resultEntity.setResultFile(response);
                        subscriber.onNext(resultEntity);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void downloadInProgress(float progress, long downloadSize, long total) {
                        int percent = (int) (progress * 100);
                        // 每隔一帧渲染一次
                        long now = SystemClock.uptimeMillis();
                        // Progress is emitted only after more than 16 ms since the last emission,
                        // or at 100 percent so the final value always goes out. Example: after an
                        // emission at 100 ms, a callback at 110 ms is skipped (10 ms) and one at
                        // 120 ms emits (20 ms).
                        if (now - time > 16 || percent == 100) {
                            resultEntity.setTotalSize(total);
                            resultEntity.setDownloadSize(downloadSize);
                            resultEntity.setPercent(percent);
                            subscriber.onNext(resultEntity);
                            time = now;
                        }
                    }

                    @Override
                    public void onError(HttpErrorInfo error) {
                        super.onError(error);
                        // The error is converted through BaseApi.transformHttpError with the URL
                        // and a weak reference to the subscriber, then wrapped in BaseApiException
                        // to end the stream.
                        subscriber.onError(new BaseApiException(transformHttpError(url, new WeakReference<Subscriber>(subscriber), error)));
                    }
                };

                // The header map stays empty here because access rides in the signed query string.
                HashMap<String, String> headers = new HashMap<>();

                // The signature covers the original URL's path, and the link expires 600 seconds
                // after the adjusted current time.
                String _url = getPrivacyUrl(url, key, 600);

                createRequestBuilder()
                        .url(_url)
                        .get()
                        .response(fileResponse)
                        .headers(headers)
                        .build()
                        .startInQueue(createConfigure());
            }
        });
    }

    /**
     * The sign value is the hex MD5 of key + URL path + t, where t is the expiry timestamp in
     * lowercase hex. Example: expiry 4096 gives t 1000, so key k and path /a/b.mp4 sign the string
     * k/a/b.mp41000, and the URL becomes .../b.mp4?sign=<hash>&t=1000.
     */
    private String getPrivacyUrl(String url, String encrypt_key, int expire) {

        try {
            URL parsedUrl = new URL(url);
            String path = parsedUrl.getPath();
            // expire is added to the TimeTools value to form the expiry timestamp that the server
            // receives in t.
            long timestampNow = TimeTools.getAdjustCurrentSeconds() + expire;
            LogUtil.d("PrivacyDownloadApi url = {} ; ", url);
            LogUtil.d("timestampNow = {} ; ", timestampNow);
            String t = Long.toHexString(timestampNow);
            String sign_str = String.format("%s%s%s", encrypt_key, path, t);
            String sign = md5ToLower(sign_str);
            LogUtil.d("sign = {} ; t = {} ; ", sign, t);
            // An existing query string means the new parameters join with &; otherwise ? starts
            // the query.
            if (parsedUrl.getQuery() != null) {
                url = String.format("%s&sign=%s&t=%s", url, sign, t);
            } else {
                url = String.format("%s?sign=%s&t=%s", url, sign, t);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Digests the UTF-8 bytes of the string with MD5; the 16-byte result is rendered by the Hex
     * helper as a 32-character hex string.
     */
    private String md5ToLower(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(str.getBytes("utf-8"));
        return Hex.encodeHexString(md.digest());
    }

    // 取消keepalive
    @Override
    protected Request.Builder createRequestBuilder() {
        // A new Request.Builder is created instead of calling super, so the request carries only
        // the form-urlencoded media type and the connection header set here, plus whatever
        // download adds.
        return new Request.Builder()
                .mediaType("application/x-www-form-urlencoded")
                .addHeader("Connection", "close");
    }

    /**
     * Returns null, because download always receives a complete URL.
     */
    @Override
    protected String creatorUrl(String api) {
        return null;
    }
}
