/*
 * Singleton progress listener that passes download progress on to per-URL listeners. Callers
 * register a listener for a URL; onProgress finds it by the full request URL and calls it on the
 * main thread. Listeners are held through weak references, and one that has been collected is
 * removed on the next lookup. Map changes are posted to the main thread, so a registration is
 * visible only after that task runs.
 */
package com.dorrotro.common.glide;

import com.dorrotro.common.executor.net.http.listener.ProgressListener;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.downloader.DownloaderManager;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/**
 * 描述：使用Glide下载文件分派进度回调的管理类
 * </p>
 *
 */
public final class GlideDispatchProgressManager implements ProgressListener {

    private static volatile GlideDispatchProgressManager instance;


    public static GlideDispatchProgressManager getInstance() {
        if (instance == null) {
            // Lazy double-checked creation, synchronized on the DownloaderManager class object.
            synchronized (DownloaderManager.class) {
                if (instance == null) {
                    instance = new GlideDispatchProgressManager();
                }
            }
        }
        return instance;
    }

    // 弱引用持有监听器 url <-> WeakReference<ProgressListener>
    private final Map<String, WeakReference<ProgressListener>> listenersMap = new ConcurrentHashMap<>();

    private GlideDispatchProgressManager() {
    }

    /**
     * 监听进度加入
     *
     * @param url      地址
     * @param listener 监听器
     */
    public void addListener(String url, ProgressListener listener) {
        if (StringUtils.isEmpty(url) || listener == null) {
            return;
        }
        // The put is posted rather than done directly, so progress reported right after adding may
        // miss the listener; a later add for the same URL replaces the earlier one.
        AppTools.getAppExecutors().mainThread().execute(
                () -> listenersMap.put(url, new WeakReference<>(listener)));

    }

    /**
     * 移除监听
     *
     * @param url 地址
     */
    public void removeListener(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Also posted, so removals and additions run in the order they were queued.
        AppTools.getAppExecutors().mainThread().execute(() -> listenersMap.remove(url));
    }

    /**
     * 获取监听器
     *
     * @param url 地址
     * @return ProgressListener
     */
    ProgressListener getProgressListener(String url) {
        // An empty URL or an empty map returns null before any lookup.
        if (StringUtils.isEmpty(url) || listenersMap.isEmpty()) {
            return null;
        }
        WeakReference<ProgressListener> reference = listenersMap.get(url);
        if (reference == null) {
            return null;
        }
        //监听器已被回收则移除
        ProgressListener progressListener = reference.get();
        if (progressListener == null) {
            // Removal is only queued; null is returned right away.
            removeListener(url);
        }
        return progressListener;
    }

    /**
     * 外界观察者回调
     *
     * @param url           地址
     * @param bytesRead     读取的bytes
     * @param contentLength 文件总大小
     * @param done          是否完成
     */
    @Override
    public void onProgress(HttpUrl url, long bytesRead, long contentLength, boolean done) {
        // The key is the full URL string with its query, so it must equal the string passed to
        // addListener exactly.
        ProgressListener progressListener = getProgressListener(url.url().toString());
        if (progressListener != null) {
            // The posted task holds the listener strongly, so it cannot be collected before the
            // callback runs.
            AppTools.getAppExecutors().mainThread().execute(() -> {
                LogUtil.d("url:{} bytesWritten:{} contentLength:{} done:{}", url, bytesRead, contentLength, done);
                progressListener.onProgress(url, bytesRead, contentLength, done);
            });
        }
    }
}
