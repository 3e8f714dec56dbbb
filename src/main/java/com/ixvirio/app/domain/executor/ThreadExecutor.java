package com.ixvirio.app.domain.executor;

import java.util.concurrent.Executor;

/**
 * Executor that use cases subscribe on: their work runs off the main thread.
 */
public interface ThreadExecutor extends Executor {
}
