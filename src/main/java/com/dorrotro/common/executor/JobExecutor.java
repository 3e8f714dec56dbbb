package com.dorrotro.common.executor;

import androidx.annotation.NonNull;

import com.dorrotro.lib.log.LogUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs jobs on the executor it wraps. A job that throws is logged instead of killing the pool
 * thread, and a job the executor rejects (full queue, shut down) is logged and dropped rather than
 * thrown back at the caller.
 */
public class JobExecutor implements Executor {

    private final Executor executor;

    public JobExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        try {
            executor.execute(() -> {
                try {
                    command.run();
                } catch (RuntimeException e) {
                    LogUtil.e("job failed: {}", e.getMessage());
                    e.printStackTrace();
                }
            });
        } catch (RejectedExecutionException e) {
            LogUtil.e("job rejected: {}", e.getMessage());
        }
    }
}
