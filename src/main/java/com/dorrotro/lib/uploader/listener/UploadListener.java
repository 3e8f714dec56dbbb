package com.dorrotro.lib.uploader.listener;

import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadResponse;

/**
 * Result of a single upload, on the main thread. file is the path of the uploaded file.
 */
public interface UploadListener {

    void onStart(String file);

    void onSuccess(String file, UploadResponse response);

    void onError(String file, UploadException exception);

    void onCancel(String file);
}
