/*
 * Holds the app's shared executors: one that posts to AppTools.mainHandler(), a serial background
 * executor, a pooled network executor and a separate pool for photo downloads. Each instance
 * builds its own photo pool, so constructing a second instance creates a second set of threads.
 */
package com.dorrotro.common.executor;

import android.os.AsyncTask;

import com.dorrotro.common.tools.AppTools;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppExecutors {

    private final Executor mainThread;
    private final Executor backThread;
    private final Executor networkIO;
    private final Executor photoDownloadExecutor;
    private final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core threads are clamped to 2..4. With 8 CPUs, min(7, 4) = 4. With 2 CPUs, min(1, 4) = 1,
     * which max raises to 2. The maximum is 2 * CPUs + 1, so 17 on 8 CPUs.
     */
    private final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final int KEEP_ALIVE_SECONDS = 30;
    /**
     * With a queue bounded at 64, ThreadPoolExecutor starts threads beyond the core count only
     * after 64 tasks are waiting, and rejects new tasks once the queue is full and the maximum is
     * reached.
     */
    private final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(64);
    private final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    private AppExecutors(Executor mainThread, Executor backThread, Executor networkIO) {
        this.mainThread = mainThread;
        this.backThread = backThread;
        this.networkIO = networkIO;
        this.photoDownloadExecutor = new JobExecutor(new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, poolWorkQueue, threadFactory));
    }

    public AppExecutors() {
        // diskIO and backThread both return this serial executor, so their tasks run one at a time
        // in submission order.
        this(new MainThreadExecutor(), new JobExecutor(AsyncTask.SERIAL_EXECUTOR), new JobExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * 线程池
     */
    public Executor diskIO() {
        return backThread;
    }

    /**
     * 异步网络线程池
     */
    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor backThread() {
        return backThread;
    }

    public Executor photoDownloadExecutor() {
        return photoDownloadExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            AppTools.mainHandler().post(command);
        }
    }


}
