/*
 * Runs one single-file upload as an AsyncTask wrapped around an IUploadTask. The transfer runs in
 * the background, while start, progress, success, error and cancel callbacks are delivered on the
 * main thread. Listener fields are written only through runOnMainThread, so UploadManager can swap
 * or clear them while the upload runs. When the upload ends without being cancelled, the task
 * reports the result and removes its own tag from UploadManager.
 */
package com.dorrotro.lib.uploader.impl;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.uploader.IUploadTask;
import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadManager;
import com.dorrotro.lib.uploader.UploadRequest;
import com.dorrotro.lib.uploader.UploadResponse;
import com.dorrotro.lib.uploader.listener.ProgressListener;
import com.dorrotro.lib.uploader.listener.UploadListener;
import com.dorrotro.lib.utils.ThreadUtils;

public class UploadTask extends AsyncTask<Void, Long, UploadResponse> {
    private final UploadRequest request;
    private final IUploadTask uploadTask;
    private final String file;

    private UploadListener uploadListener;
    private ProgressListener progressListener;

    private final Handler handler;
    /**
     * Set in doInBackground when execute throws, and read in onPostExecute to build the error
     * callback.
     */
    private Exception exception;

    public UploadTask(UploadRequest request, IUploadTask uploadTask, UploadListener uploadListener, ProgressListener progressListener) {
        this.request = request;
        this.uploadTask = uploadTask;
        // handler is not assigned yet at this point, so off the main thread runOnMainThread runs
        // this directly instead of posting it.
        addListener(uploadListener, progressListener);
        // For a null or missing file, the path used in every later callback is the empty string.
        // onError also fires right away and the inner IUploadTask is cancelled.
        if (request.getFile() == null || !request.getFile().exists()) {
            this.file = "";
            if (uploadListener != null) {
                uploadListener.onError(file, new UploadException("file no exists"));
            }
            uploadTask.cancel();
        } else {
            this.file = request.getFile().getPath();
        }
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (uploadListener != null) {
            uploadListener.onStart(file);
        }
    }

    /**
     * The work runs on the main thread. The listener is cleared after onCancel so it gets no
     * further callback. cancel(true) may interrupt the background thread, after which AsyncTask
     * skips onPostExecute.
     */
    public void cancelTask() {
        runOnMainThread(() -> {
            if (uploadListener != null) {
                uploadListener.onCancel(file);
                uploadListener = null;
            }
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            progressListener = null;
            this.cancel(true);
        });
    }

    @Override
    protected UploadResponse doInBackground(Void... params) {
        try {
            // The pre-processor may replace the request's file before the upload; this runs on the
            // background thread.
            if (request.getFilePreProcessor() != null && request.getFile() != null) {
                request.setFile(request.getFilePreProcessor().process(request.getFile()));
            }
            // The int progress is widened to long because this task's progress type is Long.
            // onProgressUpdate reads the three values back in this order.
            return uploadTask.execute((current, total, progress) -> {
                LogUtil.v("current:{} total:{} progress:{}", current, total, progress);
                //回调进度
                publishProgress(current, total, (long) progress);
            });
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // The error is kept rather than thrown so that onPostExecute, on the main thread, can
            // report it. Returning null is what marks the failure.
            exception = e;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        long current = values[0];
        long total = values[1];
        long progress = values[2];
        if (progressListener != null) {
            progressListener.onProgress(current, total, (int) progress);
        }
    }

    @Override
    protected void onPostExecute(UploadResponse upLoadResponse) {
        super.onPostExecute(upLoadResponse);
        LogUtil.d("onPostExecute:{}", upLoadResponse);
        // A null response means failure. A cause that is not an UploadException is wrapped, so the
        // listener gets an UploadException in either case.
        if (upLoadResponse != null) {
            if (uploadListener != null) {
                uploadListener.onSuccess(file, upLoadResponse);
            }
        } else if (uploadListener != null) {
            LogUtil.e(false, exception, "upload response file", file);
            if (exception instanceof UploadException) {
                uploadListener.onError(file, (UploadException) exception);
            } else {
                uploadListener.onError(file, new UploadException(exception));
            }
        }
        // Clearing the listener stops any later callback. The tag removed is this object's
        // toString(), which matches the tag UploadManager created.
        uploadListener = null;
        UploadManager.getInstance().remove(toString());
    }

    /**
     * 添加监听器
     */
    public void addListener(UploadListener uploadListener, ProgressListener progressListener) {
        runOnMainThread(() -> {
            this.uploadListener = uploadListener;
            this.progressListener = progressListener;
        });

    }

    /**
     * 移除监听器
     */
    public void removeListener() {
        runOnMainThread(() -> {
            uploadListener = null;
            progressListener = null;
        });
    }

    /**
     * Runs the block inline on the main thread and posts it from other threads. It also runs
     * inline as a fallback while handler is still null during construction.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

}
