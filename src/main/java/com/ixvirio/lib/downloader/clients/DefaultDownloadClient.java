/*
 * Downloads a URL to the save path in the options and reports start, progress, completion and
 * failure to a listener on the Android main thread. The static OkHttpClient must be set through
 * init before enqueue, because the request and the completion handler both read it. Each enqueue
 * call builds an Observable and subscribes at once. That Observable checks the parent directory
 * and skips the request when the target already exists. Otherwise it streams the body into a
 * ".tmp" sibling, which is renamed onto the target only after it has been fully written.
 */
package com.ixvirio.lib.downloader.clients;

import android.os.SystemClock;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.lib.downloader.FileDownloadListener;
import com.ixvirio.lib.downloader.FileDownloadOptions;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 默认的文件下载器。
 */
public class DefaultDownloadClient extends DownloadClient {

    private static OkHttpClient client;

    public static DefaultDownloadClient instance;

    /**
     * 初始化默认的下载器。
     *
     * @param client OkHttpClient Instance.
     */
    public static void init(OkHttpClient client) {
        DefaultDownloadClient.client = client;
    }

    /**
     * Creates the instance lazily on first call and returns that same object afterwards; it does
     * not set the HTTP client.
     */
    public static DefaultDownloadClient getInstance() {
        if (instance == null) {
            instance = new DefaultDownloadClient();
        }
        return instance;
    }

    private static void destroyInstance() {
        LogUtil.d("Destroying default download client instance. ");
    }

    /**
     * Used on cleanup paths so that a failing close does not replace the error being reported;
     * null is allowed because the sink may never have been opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void enqueue(final String url,
                        final FileDownloadOptions options,
                        final FileDownloadListener listener) {
        // The body runs on an IO scheduler thread because of subscribeOn, but the OkHttp callbacks
        // below run on OkHttp's own threads; observeOn moves every event to the main thread either
        // way.
        Observable.create((Observable.OnSubscribe<DownloadInfo>) subscriber -> {
            final File file = new File(options.getSavePath());
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                subscriber.onError(new RuntimeException("Failed to create the director. "));
            } else if (file.exists()) {
                LogUtil.d("File {} already exists. ", file);
                subscriber.onCompleted();
            } else {
                final Request request = new Request.Builder().url(url).build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful()) {
                            response.close();
                            subscriber.onError(new RuntimeException("Request failed with code " + response.code() + ". "));
                        } else if (body != null) {
                            // Writing to a sibling first keeps a partial download from appearing
                            // under the final name, where a later call would see it and skip the
                            // request.
                            final File temp = new File(file.getPath() + ".tmp");
                            BufferedSource source = body.source();
                            BufferedSink sink = null;
                            try {
                                sink = Okio.buffer(Okio.sink(temp));
                                // One DownloadInfo is reused for every progress event, so onNext
                                // receives the same object with a new current value.
                                final DownloadInfo downloadInfo = new DownloadInfo();
                                long last = SystemClock.uptimeMillis();
                                long total = 0L;
                                // contentLength is -1 when the length is unknown, and that value
                                // is passed on as size.
                                downloadInfo.size = body.contentLength();
                                while (!source.exhausted()) {
                                    // request blocks until 10 KiB are buffered or the stream ends.
                                    // For a 25 KiB body this writes 10 KiB, then 20 KiB, then
                                    // writeAll adds the last 5 KiB, for a total of 25 KiB.
                                    if (source.request(10 * 1024)) {
                                        sink.write(source, 10 * 1024);
                                        total += 10 * 1024;
                                    } else {
                                        total += sink.writeAll(source);
                                    }
                                    LogUtil.d("Download in progress. {} of {} completed. ", total, body.contentLength());
                                    final long current = SystemClock.uptimeMillis();
                                    // Progress reaches the subscriber at most once per 16 ms;
                                    // chunks arriving sooner only update the log.
                                    if (current - last > 16) {
                                        downloadInfo.current = total;
                                        subscriber.onNext(downloadInfo);
                                        last = current;
                                    }
                                }
                                source.close();
                                sink.flush();
                                sink.close();
                                // The rename happens after the sink is flushed and closed, so the
                                // target name only ever holds complete content.
                                if (!temp.renameTo(file)) {
                                    throw new IOException("Failed to move the downloaded file into place. ");
                                }
                                subscriber.onCompleted();
                            } catch (IOException e) {
                                // The partial temp file is deleted so that a retry starts from an
                                // empty file.
                                closeQuietly(sink);
                                temp.delete();
                                subscriber.onError(e);
                            } finally {
                                closeQuietly(sink);
                                // Closing the response releases its connection on both the success
                                // and the failure path.
                                response.close();
                            }
                        } else {
                            subscriber.onError(new RuntimeException("Response's got no body. "));
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadInfo>() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onDownloadStart(url);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        LogUtil.d("Download completed. ");
                        if (listener != null) {
                            listener.onDownloadFinish(url);
                        }

                        // This reads the pool of the shared client, so the count also includes
                        // connections from other calls made with that client.
                        final int count = client.connectionPool().connectionCount();
                        LogUtil.d("{} connections in the connection pool. ", count);
                        if (count == 1) {
                            // 下载完成时若只剩最后一个连接，则调用销毁。
                            LogUtil.d("One connection left in download client, expect a destroy. ");
                            destroyInstance();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("Download failed. Error message \"{}\". " + e.getMessage());
                        if (listener != null) {
                            listener.onDownloadError(url, e);
                        }
                    }

                    @Override
                    public void onNext(DownloadInfo info) {
                        LogUtil.d("Download in progress. {} of {} completed. ", info.current, info.size);
                        if (listener != null) {
                            listener.onDownloadProgress(url, info.size, info.current);
                        }
                    }
                });
    }


    /**
     * 下载过程的监听信息
     */
    private static class DownloadInfo {
        /**
         * 文件总大小
         */
        long size;
        /**
         * 已下载的文件大小
         */
        long current;
    }
}
