package com.ixvirio.app.database;

/**
 * A database job queued on AsyncQueueExecutor; call() runs on its worker thread.
 */
public interface AsyncCallback {
    void call();
}
