/*
 * Runs queued AsyncCallback operations one at a time on a thread taken from a pool that all
 * instances share. enqueue adds to the queue and, under the instance lock, starts run() only when
 * no runner is active, so at most one thread drains a given queue and operations run in enqueue
 * order. run() ends after a second with nothing queued, and the next enqueue starts a fresh
 * runner.
 */
package com.ixvirio.app.database;

import com.dorrotro.lib.log.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AsyncQueueExecutor implements Runnable {
    /**
     * Cached pool: idle threads are reused, and a new thread is created when none is free.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();

    private final BlockingQueue<AsyncCallback> queue;
    private volatile boolean executorRunning;

    public AsyncQueueExecutor() {
        queue = new LinkedBlockingQueue<>();
    }

    public void enqueue(AsyncCallback operation) {
        synchronized (this) {
            queue.add(operation);
            if (!executorRunning) {
                executorRunning = true;
                executorService.execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean stopped = false;
        try {
            while (true) {
                // Waiting up to one second keeps the runner alive through a burst of enqueues, so
                // a thread is not restarted for every operation.
                AsyncCallback operation = queue.poll(1, TimeUnit.SECONDS);
                if (operation == null) {
                    // Checking again under the same lock that enqueue uses closes a race: an
                    // operation added before this lock is picked up here, and one added after it
                    // finds executorRunning false and starts a new runner.
                    synchronized (this) {
                        operation = queue.poll();
                        if (operation == null) {
                            executorRunning = false;
                            stopped = true;
                            return;
                        }
                    }
                }
                // If call() throws, the loop ends and the finally block clears executorRunning, so
                // the next enqueue starts a new runner and the remaining queued operations still
                // run.
                operation.call();
            }
        } catch (InterruptedException e) {
            LogUtil.e(e, "{} was interrupted exception", Thread.currentThread().getName());
        } finally {
            // stopped marks the normal exit, where the flag was already cleared under the lock;
            // after an interrupt or an exception the flag is cleared here.
            if (!stopped) {
                executorRunning = false;
            }
        }
    }
}
