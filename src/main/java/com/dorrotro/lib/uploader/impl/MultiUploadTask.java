/*
 * Runs a batch upload as an AsyncTask. In the background it copies the request's paths and passes
 * them through the optional pre-processor. It then uploads the files one at a time, each through
 * its own IUploadTask. Progress and per-file answers go to the main thread as Step objects.
 * Listener calls happen on the main thread, and the listener fields are changed only there. The
 * task stops at the first exception. onPostExecute then reports either the full list of answers or
 * the file that failed, and removes the task from UploadManager.
 */
package com.dorrotro.lib.uploader.impl;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dorrotro.lib.uploader.IUploadTask;
import com.dorrotro.lib.uploader.MultiUploadRequest;
import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadManager;
import com.dorrotro.lib.uploader.UploadResponse;
import com.dorrotro.lib.uploader.listener.MultiProgressListener;
import com.dorrotro.lib.uploader.listener.MultiUploadListener;
import com.dorrotro.lib.uploader.process.MultiFilePreProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the files of a batch one after another. Per-file progress and results are published to
 * the main thread in order; the first failure ends the batch with onError, otherwise it ends with
 * onCompleted. The result of doInBackground is the failure, or null.
 */
public class MultiUploadTask extends AsyncTask<Void, MultiUploadTask.Step, UploadException> {
    private final MultiUploadRequest request;
    /**
     * Lets runOnMainThread hand listener changes to the main thread when they are requested from
     * another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MultiUploadListener uploadListener;
    private MultiProgressListener progressListener;

    /**
     * files is filled in doInBackground before any Step is published. onProgressUpdate and
     * onPostExecute then read it for the file count and for the final callback.
     */
    private final List<String> files = new ArrayList<>();
    private final List<UploadResponse> responses = new ArrayList<>();
    /**
     * volatile, because the upload thread sets it and cancelTask reads it on the main thread.
     */
    private volatile IUploadTask currentTask;
    /**
     * If the failure happens while the whole list is being pre-processed, these keep "" and 0 in
     * the onError call.
     */
    private String failedFile = "";
    private int failedIndex = 0;

    public MultiUploadTask(MultiUploadRequest request, MultiUploadListener uploadListener, MultiProgressListener progressListener) {
        this.request = request;
        addListener(uploadListener, progressListener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (uploadListener != null) {
            uploadListener.onStart();
        }
    }

    @Override
    protected UploadException doInBackground(Void... params) {
        MultiFilePreProcessor preProcessor = request.getFilePreProcessor();
        try {
            // The paths are copied so the pre-processor never changes the request's own list. A
            // null list becomes empty, the loop does not run and onCompleted gets two empty lists.
            List<String> paths = request.getFiles() == null ? new ArrayList<String>() : new ArrayList<>(request.getFiles());
            if (preProcessor != null) {
                paths = preProcessor.process(paths);
            }
            files.addAll(paths);
        } catch (Exception e) {
            return toUploadException(e);
        }
        // The cancel flag is checked before each file, so a cancel stops the batch between files
        // as well as during one.
        for (int i = 0; i < files.size() && !isCancelled(); i++) {
            final String path = files.get(i);
            final int index = i;
            // These are recorded before any work on the file, so any exception below reports this
            // path and index.
            failedFile = path;
            failedIndex = index;
            try {
                File file = new File(path);
                if (preProcessor != null) {
                    file = preProcessor.process(file, index);
                }
                // A missing file ends the whole batch, including files that would have come after
                // it.
                if (file == null || !file.exists()) {
                    return new UploadException("file no exists");
                }
                IUploadTask task = request.createRequest(file).buildTask();
                currentTask = task;
                // This covers a cancel that arrives after the task was built but before
                // currentTask was visible to cancelTask, so the new task is cancelled here as
                // well.
                if (isCancelled()) {
                    task.cancel();
                    break;
                }
                // The listener runs on the upload thread. publishProgress hands each Step to the
                // main thread.
                UploadResponse response = task.execute((current, total, progress) ->
                        publishProgress(new Step(path, index, current, total, progress, null)));
                responses.add(response);
                // The finishing Step carries the answer and progress 100, with current and total
                // set to 0.
                publishProgress(new Step(path, index, 0, 0, 100, response));
            } catch (Exception e) {
                return toUploadException(e);
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Step... values) {
        super.onProgressUpdate(values);
        // Each publishProgress call passes a single Step, so only values[0] is read.
        Step step = values[0];
        if (step.response != null) {
            if (uploadListener != null) {
                uploadListener.onSuccess(step.file, step.response, step.index);
            }
        } else if (progressListener != null) {
            progressListener.onFileProgress(step.file, step.current, step.total, step.progress, step.index);
        }
        if (progressListener != null && !files.isEmpty()) {
            // Progress for the whole batch counts each finished file as 100. With 4 files, index 1
            // at 50 percent gives (100 + 50) / 4 = 37. The finishing Step of the last file gives
            // (300 + 100) / 4 = 100.
            progressListener.onProgress((step.index * 100 + step.progress) / files.size());
        }
    }

    @Override
    protected void onPostExecute(UploadException error) {
        super.onPostExecute(error);
        if (uploadListener != null) {
            if (error == null) {
                uploadListener.onCompleted(files, responses);
            } else {
                uploadListener.onError(failedFile, error, failedIndex);
            }
        }
        uploadListener = null;
        progressListener = null;
        // The entry is removed under the key given by this task's toString().
        UploadManager.getInstance().remove(toString());
    }

    /**
     * Stops the batch without further callbacks.
     */
    public void cancelTask() {
        // The listeners are cleared first so no further callback reaches the caller. cancel(true)
        // interrupts the background thread, and AsyncTask then skips onPostExecute.
        runOnMainThread(() -> {
            uploadListener = null;
            progressListener = null;
            IUploadTask task = currentTask;
            if (task != null) {
                task.cancel();
            }
            cancel(true);
        });
    }

    /**
     * 添加监听器
     */
    public void addListener(MultiUploadListener uploadListener, MultiProgressListener progressListener) {
        // When called off the main thread, the new listeners take effect only once the posted
        // runnable runs.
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

    private static UploadException toUploadException(Exception e) {
        // An UploadException is returned as it is, so it is never wrapped twice.
        return e instanceof UploadException ? (UploadException) e : new UploadException(e);
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the change is applied at once; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Progress of one file, or its answer once it is stored.
     */
    static final class Step {
        final String file;
        final int index;
        final long current;
        final long total;
        /**
         * progress is this file's percentage, from 0 to 100.
         */
        final int progress;
        /**
         * response is set only on the finishing Step of a file. Its presence tells
         * onProgressUpdate which callback to make.
         */
        final UploadResponse response;

        Step(String file, int index, long current, long total, int progress, UploadResponse response) {
            this.file = file;
            this.index = index;
            this.current = current;
            this.total = total;
            this.progress = progress;
            this.response = response;
        }
    }
}
