/*
 * Central entry point for uploads. A lazily created singleton gives a shared OkHttpClient to each
 * request that has none, starts single-file or multi-file AsyncTask uploads on a shared executor,
 * and hands back a string tag for each one. The tag keys a map of weak references, so
 * registeListener, unregisteListener, cancel and hasTask can reach a running task only while
 * something else still holds it. Entries whose task has been collected are pruned on later calls,
 * and UploadTask removes its own entry when it finishes. uploadSync instead runs the built task on
 * the calling thread and relays its progress to the main thread.
 */
package com.dorrotro.lib.uploader;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.uploader.impl.MultiUploadTask;
import com.dorrotro.lib.uploader.impl.UploadTask;
import com.dorrotro.lib.uploader.listener.MultiProgressListener;
import com.dorrotro.lib.uploader.listener.MultiUploadListener;
import com.dorrotro.lib.uploader.listener.ProgressListener;
import com.dorrotro.lib.uploader.listener.UploadListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * 上传管理类，用于统一管理
 *
 */

public final class UploadManager {
    /**
     * Created on the first getInstance call. The null check outside the lock skips locking once
     * the manager exists. The second check inside the lock stops two threads that both saw null
     * from building two managers.
     */
    private static UploadManager instance;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    private UploadManager() {
    }

    private OkHttpClient okHttpClient;

    /**
     * Used only by requests that carry no client of their own. Setting it after uploads have
     * started affects only later uploads, since the getter returns whatever is stored.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    private Executor executor;

    /**
     * Replaces the pool used by both uploadAsync methods. When it is never set, the getter falls
     * back to AsyncTask.THREAD_POOL_EXECUTOR.
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Builds a default OkHttpClient on first need and keeps it, so every request without a client
     * shares the same one.
     */
    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (UploadManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder().build();
                }
            }
        }
        return okHttpClient;
    }

    private Executor getExecutor() {
        if (executor == null) {
            synchronized (UploadManager.class) {
                if (executor == null) {
                    executor = AsyncTask.THREAD_POOL_EXECUTOR;
                }
            }
        }
        return executor;
    }

    /**
     * Maps each tag from createTaskTag to its task. The weak references mean this map does not
     * keep a finished or abandoned task alive, so a lookup may find a cleared reference and return
     * null.
     */
    private final Map<String, WeakReference<Object>> taskMap = new HashMap<>();
    /**
     * Bound to the main looper. uploadSync posts progress through it so that listeners run on the
     * main thread while the upload blocks the caller's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 异步上传
     */
    public synchronized String uploadAsync(final UploadRequest uploadRequest, UploadListener uploadListener, ProgressListener progressListener) {
        // The client is stored on the request before buildTask, so the built task sees it.
        if (uploadRequest.getOkHttpClient() == null) {
            uploadRequest.setOkHttpClient(getOkHttpClient());
        }
        IUploadTask uploadTask = uploadRequest.buildTask();
        UploadTask task = new UploadTask(uploadRequest, uploadTask, uploadListener, progressListener);
        // The task starts before it is registered. This method holds the manager lock, so the
        // task's own call to remove waits until the put below is done.
        task.executeOnExecutor(getExecutor());
        String tag = createTaskTag(task);
        taskMap.put(tag, new WeakReference<>(task));
        removeOld();
        return tag;
    }

    /**
     * 同步上传
     */
    public UploadResponse uploadSync(final UploadRequest uploadRequest, final ProgressListener progressListener) throws Exception {
        // Pruning happens first because this path never adds an entry. The upload runs on the
        // calling thread and blocks it until the upload completes or throws.
        removeOld();
        try {
            if (uploadRequest.getOkHttpClient() == null) {
                uploadRequest.setOkHttpClient(getOkHttpClient());
            }
            IUploadTask uploadTask = uploadRequest.buildTask();
            // Each progress event is posted to the main thread. The null check runs inside the
            // posted block, so a null listener just makes each post do nothing.
            return uploadTask.execute((current, total, progress) -> handler.post(() -> {
                if (progressListener != null) {
                    progressListener.onProgress(current, total, progress);
                }
            }));
        } catch (Exception e) {
            // Any failure is logged and rethrown unchanged, so the caller sees the original
            // exception type.
            LogUtil.e(e, "upload fail");
            throw e;
        }
    }

    /**
     * 异步上传
     */
    public synchronized String uploadAsync(MultiUploadRequest uploadRequest, MultiUploadListener uploadListener, MultiProgressListener multiProgressListener) {
        if (uploadRequest.getOkHttpClient() == null) {
            uploadRequest.setOkHttpClient(getOkHttpClient());
        }
        // Unlike the single-file path, no IUploadTask is built here; MultiUploadTask receives the
        // request directly.
        MultiUploadTask task = new MultiUploadTask(uploadRequest, uploadListener, multiProgressListener);
        task.executeOnExecutor(getExecutor());
        String tag = createTaskTag(task);
        taskMap.put(tag, new WeakReference<>(task));
        removeOld();
        return tag;
    }

    /**
     * 判断任务是否存在
     */
    public boolean hasTask(String tag) {
        // Returns false both for an unknown tag and for a tag whose task has been garbage
        // collected.
        Object netTask = getTask(tag);
        if (netTask instanceof MultiUploadTask) {
            return true;
        }
        if (netTask instanceof UploadTask) {
            return true;
        }
        return false;
    }

    /**
     * 查询任务
     */
    private synchronized Object getTask(String tag) {
        // Yields null when the tag was never stored, has been removed, or its task is no longer
        // reachable. Callers rely on instanceof, which is false for null.
        Object net = null;
        WeakReference<Object> reference = taskMap.get(tag);
        if (reference != null) {
            Object object = reference.get();
            if (object != null) {
                net = object;
            }
        }
        return net;
    }

    /**
     * 添加监听器
     */
    public void registeListener(String tag, MultiUploadListener uploadListener, MultiProgressListener progressListener) {
        // A tag that resolves to a single-file task, or to nothing, is ignored here; the overload
        // taking UploadListener handles single-file tasks.
        LogUtil.d("addListener:{}" + " uploadListener:{}" + " progressListener:{}", tag, uploadListener, progressListener);
        Object netTask = getTask(tag);
        if (netTask instanceof MultiUploadTask) {
            MultiUploadTask task = (MultiUploadTask) netTask;
            task.addListener(uploadListener, progressListener);

        }
        removeOld();
    }

    /**
     * 添加监听器
     */
    public void registeListener(String tag, UploadListener uploadListener, ProgressListener progressListener) {
        LogUtil.d("addListener:{}" + " uploadListener:{}" + " progressListener:{}", tag, uploadListener, progressListener);
        Object netTask = getTask(tag);
        if (netTask instanceof UploadTask) {
            UploadTask task = (UploadTask) netTask;
            task.addListener(uploadListener, progressListener);
        }
        removeOld();
    }

    /**
     * 移除监听器
     */
    public void unregisteListener(String tag) {
        // Detaches both listeners but leaves the upload running and its tag registered.
        Object netTask = getTask(tag);
        if (netTask instanceof MultiUploadTask) {
            MultiUploadTask task = (MultiUploadTask) netTask;
            task.removeListener();
        } else if (netTask instanceof UploadTask) {
            UploadTask task = (UploadTask) netTask;
            task.removeListener();
        }
    }

    /**
     * 取消上传任务
     */
    public void cancel(String tag) {
        // The entry is removed even when the lookup found nothing, so a stale tag is cleared too.
        // A cancelled AsyncTask does not run onPostExecute, so the task's own removal would not
        // happen and the removal is done here.
        Object task = getTask(tag);
        LogUtil.d("cancel:{} task:{}", tag, task);
        if (task instanceof MultiUploadTask) {
            ((MultiUploadTask) task).cancelTask();
        } else if (task instanceof UploadTask) {
            ((UploadTask) task).cancelTask();
        }
        synchronized (this) {
            taskMap.remove(tag);
        }
        removeOld();
    }

    /**
     * 移除数据
     */
    public synchronized void remove(String tag) {
        taskMap.remove(tag);
    }

    /**
     * 移除所有无用的数据
     */
    private synchronized void removeOld() {
        // An explicit iterator is used so entries can be removed while walking the map. A null
        // reference and a cleared one both count as dead.
        Iterator<Map.Entry<String, WeakReference<Object>>> iterator = taskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WeakReference<Object>> entry = iterator.next();
            WeakReference<Object> value = entry.getValue();
            if (value == null || value.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * 移除监听器
     */
    private void removeOld(String tag) {
        // Unlike the no-argument removeOld, this looks up one tag and detaches its listeners
        // without touching the map.
        Object task = getTask(tag);
        LogUtil.d("cancel:{} task:{}", tag, task);
        if (task instanceof MultiUploadTask) {
            ((MultiUploadTask) task).removeListener();
        } else if (task instanceof UploadTask) {
            ((UploadTask) task).removeListener();
        }
    }


    /**
     * The tag is the task's toString(). UploadTask.onPostExecute passes its own toString() to
     * remove, so both must produce the same string for that cleanup to hit the entry.
     */
    private String createTaskTag(Object o) {
        return o.toString();
    }
}
