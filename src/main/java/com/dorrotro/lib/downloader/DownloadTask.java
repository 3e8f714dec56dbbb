/*
 * Runs one download for a DownloadRequest and reports it to registered listeners. syncExecute
 * blocks the calling thread. It returns a disk-cached file for the URL if present; otherwise it
 * fetches the URL with OkHttp, streams the body to the output path, copies it into the cache, and
 * reports start, progress, success or error. Listener lists and the Call reference are touched
 * only inside runOnMainThread, so with a Handler they change on the main thread in posting order.
 * On success or error the task removes its tag from DownloaderManager; cancel drops all listeners
 * and cancels the in-flight Call.
 */
package com.dorrotro.lib.downloader;

import android.os.Handler;

import com.dorrotro.lib.downloader.listener.DownloadListener;
import com.dorrotro.lib.downloader.listener.ProgressListener;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.CacheDiskUtils;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DownloadTask implements DownloadListener, ProgressListener {

    private final DownloadRequest downloadRequest;
    private final Handler mainHandle;
    /**
     * Both listener lists are plain ArrayLists, read and written only through runOnMainThread
     * rather than by locking.
     */
    private final List<DownloadListener> downloadListeners;
    private final List<ProgressListener> progressListeners;
    private final DownloaderManager downloaderManager;
    private final CacheDiskUtils cacheDiskUtils;
    /**
     * 写入缓冲区大小
     */
    private final int MAX_WIRTE_SIZE = 8 * 1024;
    /**
     * Progress value reported once the download has finished.
     */
    private final int MAX_PROGRESS = 100;
    /**
     * Set from syncExecute by a posted runnable and read in cancel. It is held weakly, so once the
     * Call is otherwise unreferenced, cancel finds null and does nothing.
     */
    private WeakReference<Call> callWeakReference = null;

    DownloadTask(DownloadRequest downloadRequest, Handler mainHandle, DownloaderManager downloaderManager, CacheDiskUtils cacheDiskUtils) {
        this.downloadRequest = downloadRequest;
        this.mainHandle = mainHandle;
        downloadListeners = new ArrayList<>();
        progressListeners = new ArrayList<>();
        this.downloaderManager = downloaderManager;
        this.cacheDiskUtils = cacheDiskUtils;
    }

    /**
     * 添加下载监听器
     */
    void addDownloadListener(DownloadListener downloadListener) {
        if (downloadListener == null) return;
        // Adding is posted like every other list change, so a listener added from a worker thread
        // is in place only after earlier posts have run.
        runOnMainThread(() -> downloadListeners.add(downloadListener));
    }

    /**
     * 删除下载监听
     */
    void delDownloadListener(DownloadListener downloadListener) {
        // A non-null argument removes that exact instance by identity and also drops any null
        // entries; a null argument clears the whole list.
        if (downloadListener != null) {
            runOnMainThread(() -> {
                Iterator<DownloadListener> it = downloadListeners.iterator();
                while (it.hasNext()) {
                    DownloadListener listener = it.next();
                    if (listener != null) {
                        if (listener == downloadListener)
                            it.remove();
                    } else it.remove();
                }
            });
        } else {
            runOnMainThread(downloadListeners::clear);
        }
    }

    /**
     * 添加下载进度监听器
     */
    void addProgressListener(ProgressListener progressListener) {
        if (progressListener != null)
            runOnMainThread(() -> progressListeners.add(progressListener));
    }

    /**
     * 删除下载进度监听
     */
    void delProgressListener(ProgressListener progressListener) {
        // Same rules as delDownloadListener: an identity match plus null cleanup, or clear
        // everything on null.
        if (progressListener != null) {
            runOnMainThread(() -> {
                Iterator<ProgressListener> it = progressListeners.iterator();
                while (it.hasNext()) {
                    ProgressListener listener = it.next();
                    if (listener != null) {
                        if (listener == progressListener)
                            it.remove();
                    } else it.remove();
                }
            });
        } else {
            runOnMainThread(progressListeners::clear);
        }
    }

    /**
     * 取消Task
     */
    void cancel() {
        LogUtil.d("cancel");
        // Listeners are cleared before the Call is cancelled. An IOException raised by the
        // cancelled call therefore reaches onError with no listeners left, and only the tag
        // removal in onError still takes effect.
        runOnMainThread(() -> {
            downloadListeners.clear();
            progressListeners.clear();
            if (callWeakReference != null) {
                Call call = callWeakReference.get();
                if (call != null) {
                    if (!call.isCanceled()) {
                        call.cancel();
                        LogUtil.d("cancel call");
                    }
                }
            }
        });
    }

    /**
     * 执行下载工作
     */
    void syncExecute() {
        // 检查缓存是否存在，如果存在，那么直接返回结果
        if (cacheDiskUtils != null) {
            // Cache entries are keyed by the MD5 of the URL. A hit reports onStart and then
            // onSuccess with the cached file, skips the network, and sends no progress events.
            String cachePath = cacheDiskUtils.getPath(Md5Utils.encrypt(downloadRequest.getUrl()));
            if (!StringUtils.isEmpty(cachePath) && FileUtils.isFileExists(cachePath)) {
                LogUtil.d("onStart form cache:{}", cachePath);
                onStart(downloadRequest.getUrl());
                LogUtil.d("onSuccess form cache:{}", cachePath);
                onSuccess(downloadRequest.getUrl(), FileUtils.getFileByPath(cachePath));
                return;
            }
        }
        // 构建OkHttpClient 请求
        Request.Builder builder = new Request.Builder().url(downloadRequest.getUrl());
        // The interceptor may first rewrite the builder and then the built Request; both hooks are
        // skipped when no interceptor is set.
        if (downloadRequest.getHttpRequestInterceptor() != null) {
            builder = downloadRequest.getHttpRequestInterceptor().processBuild(builder, downloadRequest.getUrl());
        }
        Request request = builder.build();

        if (downloadRequest.getHttpRequestInterceptor() != null) {
            request = downloadRequest.getHttpRequestInterceptor().processRequest(request);
        }
        final Call call = downloadRequest.getOkHttpClient().newCall(request);
        // The Call is published through the main thread before execution begins, so a later cancel
        // can reach it.
        runOnMainThread(() -> callWeakReference = new WeakReference<>(call));
        onStart(downloadRequest.getUrl());

        // try-with-resources closes the Response on every exit path. A non-2xx response becomes an
        // error carrying the status code, such as code = 404.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                onError(downloadRequest.getUrl(), new Exception("code = " + response.code()));
                return;
            }
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // 生成文件
                File file = new File(downloadRequest.getOutputPath() + File.separator + downloadRequest.getOutputName());
                byte[] buf = new byte[MAX_WIRTE_SIZE];
                InputStream inputStream = responseBody.byteStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // contentLength is -1 when the server sends no length, which keeps progress at 0
                // until the final report.
                long total = responseBody.contentLength();
                long sum = 0;
                onProgress(downloadRequest.getUrl(), sum, total, 0);

                try {
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                        sum += len;
                        // The percent is computed in float and truncated: 4096 of 16384 bytes
                        // gives 25, and 16383 of 16384 still gives 99, so 100 comes only from the
                        // final report.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;

                        onProgress(downloadRequest.getUrl(), sum, total, progress);
                    }
                    // The output stream is closed in finally even if a read or write fails. The
                    // input stream is closed here only on success; otherwise closing the Response
                    // closes the body.
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                inputStream.close();

                if (cacheDiskUtils != null) {
                    // url 的 md5 当做 key
                    File cacheFile = null;
                    // The written file is handed to the cache under the URL's MD5 key. If the
                    // returned path exists, listeners get the cached copy instead of the output
                    // file.
                    String cachePath = cacheDiskUtils.cacheToDisc(Md5Utils.encrypt(downloadRequest.getUrl()), file);
                    if (!StringUtils.isEmpty(cachePath)) {
                        cacheFile = new File(cachePath);
                    }
                    if (FileUtils.isFileExists(cacheFile)) {
                        LogUtil.d("cache success url:{}", downloadRequest.getUrl());
                        LogUtil.d("cache success before file:{}", file.getAbsoluteFile());
                        LogUtil.d("cache success after file:{}", cacheFile.getAbsoluteFile());
                        file = cacheFile;
                    }
                }
                // The final report always says 100; with an unknown length, current and total are
                // both -1 here.
                onProgress(downloadRequest.getUrl(), total, total, MAX_PROGRESS);
                onSuccess(downloadRequest.getUrl(), file);
            } else {
                onError(downloadRequest.getUrl(), new Exception("body = null"));
            }
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
            // Any IOException is wrapped and reported as an error, including one from a cancelled
            // call or from opening the output file.
            onError(downloadRequest.getUrl(), new Exception(e));
        }
    }

    /**
     * 开始下载
     */
    @Override
    public void onStart(String url) {
        LogUtil.d("url:{}", url);
        runOnMainThread(() -> {
            // Null entries are pruned while notifying; the same pattern repeats in every callback
            // below.
            Iterator<DownloadListener> iterator = downloadListeners.iterator();
            while (iterator.hasNext()) {
                DownloadListener listener = iterator.next();
                if (listener != null) {
                    listener.onStart(url);
                } else {
                    iterator.remove();
                }
            }
        });
    }

    /**
     * 下载完成
     */
    @Override
    public void onSuccess(String url, File file) {
        LogUtil.d("url:{} file:{}", url, file.getAbsoluteFile());
        runOnMainThread(() -> {
            // The tag is removed from DownloaderManager on the main thread before listeners hear
            // of success; onError does the same.
            downloaderManager.remove(downloadRequest.getTag());
            Iterator<DownloadListener> iterator = downloadListeners.iterator();
            while (iterator.hasNext()) {
                DownloadListener listener = iterator.next();
                if (listener != null) {
                    listener.onSuccess(url, file);
                } else {
                    iterator.remove();
                }
            }
        });
    }

    /**
     * 下载失败
     */
    @Override
    public void onError(String url, Exception e) {
        LogUtil.e("url:{} exception:{}", url, e.getMessage());
        runOnMainThread(() -> {
            downloaderManager.remove(downloadRequest.getTag());
            Iterator<DownloadListener> iterator = downloadListeners.iterator();
            while (iterator.hasNext()) {
                DownloadListener listener = iterator.next();
                if (listener != null) {
                    listener.onError(url, e);
                } else {
                    iterator.remove();
                }
            }
        });
    }

    /**
     * 取消下载
     */
    @Override
    public void onCancel(String url) {
        LogUtil.d("url:{}", url);
        runOnMainThread(() -> {
            Iterator<DownloadListener> iterator = downloadListeners.iterator();
            while (iterator.hasNext()) {
                DownloadListener listener = iterator.next();
                if (listener != null) {
                    listener.onCancel(url);
                } else {
                    iterator.remove();
                }
            }
        });
    }

    /**
     * 下载进度更新
     */
    @Override
    public void onProgress(String url, long current, long total, int progress) {
        LogUtil.d("current:{} total:{} progress:{} url:{}", current, total, progress, url);
        runOnMainThread(() -> {
            Iterator<ProgressListener> iterator = progressListeners.iterator();
            while (iterator.hasNext()) {
                ProgressListener listener = iterator.next();
                if (listener != null) {
                    listener.onProgress(url, current, total, progress);
                } else {
                    iterator.remove();
                }
            }
        });
    }

    /**
     * Runs inline when already on the main thread and otherwise posts to the Handler. With no
     * Handler, the runnable runs on the caller's thread instead.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            if (mainHandle != null) mainHandle.post(runnable);
            else runnable.run();
        }
    }
}
