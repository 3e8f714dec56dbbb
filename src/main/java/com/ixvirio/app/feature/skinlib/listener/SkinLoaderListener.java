package com.ixvirio.app.feature.skinlib.listener;

/**
 * Progress of one skin package load. onStart runs before loading begins, the others once it
 * ends; all on the main thread.
 */
public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);
}
