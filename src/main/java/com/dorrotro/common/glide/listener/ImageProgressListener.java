/*
 * Converts the byte counts from a network progress callback into a 0–100 percentage and passes all
 * three values to a subclass hook.
 */
package com.dorrotro.common.glide.listener;

import com.dorrotro.common.executor.net.http.listener.ProgressListener;
import com.dorrotro.lib.log.LogUtil;

import okhttp3.HttpUrl;

/**
 * 图片下载监听
 */
public abstract class ImageProgressListener implements ProgressListener {

    private final int MAX_PROGRESS = 100;

    @Override
    public final void onProgress(HttpUrl httpUrl, long currentBytes, long totalBytes, boolean done) {
        int progress;
        if (done) {
            progress = MAX_PROGRESS;
        } else if (totalBytes <= 0) {
            progress = 0;
        } else {
            // Float division avoids integer truncation: 512 of 2048 bytes gives 0.25 * 100 = 25.
            progress = (int) ((currentBytes * 1f / totalBytes) * MAX_PROGRESS);
        }
        onProgress(currentBytes, totalBytes, progress);
        LogUtil.d("current:{} total:{} progress:{}", currentBytes, totalBytes, progress);
    }

    /**
     * 当前进度
     *
     * @param currentBytes 当前已下载的字节数
     * @param totalBytes   总共的字节数
     * @param progress     当前进度
     */
    public abstract void onProgress(long currentBytes, long totalBytes, int progress);
}
