package com.dorrotro.lib.uploader.http;

/**
 * Asked by {@link CountingBody} before each write; a cancelled upload stops sending.
 */
public interface CancellationHandler {

    boolean isCancelled();
}
