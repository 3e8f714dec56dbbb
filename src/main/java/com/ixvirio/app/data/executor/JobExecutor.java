/*
 * Runs submitted Runnables on one ThreadPoolExecutor whose threads are named job_executor_0,
 * job_executor_1 and so on. execute rejects null and otherwise hands the job to the pool, which
 * starts threads on demand up to the core size and queues the rest.
 */
package com.ixvirio.app.data.executor;

import com.ixvirio.app.domain.executor.ThreadExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Background pool the use cases run on. The queue is unbounded, so the pool stays at its core
 * size and extra jobs wait their turn.
 */
@Singleton
public class JobExecutor implements ThreadExecutor {
    private static final int CORE_POOL_SIZE = 3;
    /**
     * With the unbounded queue, the pool never grows past the core size, so this maximum is never
     * reached. The keep-alive applies only to threads above the core size, and core threads do not
     * time out by default.
     */
    private static final int MAX_POOL_SIZE = 5;
    private static final long KEEP_ALIVE_SECONDS = 10;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    @Inject
    public JobExecutor() {
        // The pool starts empty; each of the first three jobs starts a new thread even if another
        // is idle, and later jobs wait in the queue.
        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new JobThreadFactory());
    }

    @Override
    public void execute(Runnable runnable) {
        // Checked here so the error names its cause; ThreadPoolExecutor would instead throw a bare
        // NullPointerException.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        mThreadPoolExecutor.execute(runnable);
    }

    private static class JobThreadFactory implements ThreadFactory {
        /**
         * The pool has a single factory, so names are unique within this executor, and
         * AtomicInteger keeps them distinct even when threads are created at the same time.
         */
        private final AtomicInteger mCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "job_executor_" + mCounter.getAndIncrement());
        }
    }
}
