/*
 * Adapter with empty bodies for all four MultiUploadListener callbacks, so a subclass can handle
 * only the batch events it needs.
 */
package com.dorrotro.lib.uploader.listener;

import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadResponse;

import java.util.List;

/**
 * {@link MultiUploadListener} that ignores every event; override the ones needed.
 */
public class SimpleMultiUploadListener implements MultiUploadListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String file, UploadResponse response, int index) {
    }

    /**
     * If a subclass leaves this empty, a failed batch reports nothing more, since onError then
     * ends the batch instead of onCompleted.
     */
    @Override
    public void onError(String file, UploadException exception, int index) {
    }

    @Override
    public void onCompleted(List<String> files, List<UploadResponse> responses) {
    }
}
