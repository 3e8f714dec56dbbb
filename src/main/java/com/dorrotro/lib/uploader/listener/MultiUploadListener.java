package com.dorrotro.lib.uploader.listener;

import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadResponse;

import java.util.List;

/**
 * Results of a batch upload, on the main thread. Each file reports onSuccess; the batch ends with
 * onCompleted, or with onError for the first file that failed (the rest are not uploaded).
 */
public interface MultiUploadListener {

    void onStart();

    void onSuccess(String file, UploadResponse response, int index);

    void onError(String file, UploadException exception, int index);

    /**
     * @param files     the uploaded paths, in order
     * @param responses one answer per path
     */
    void onCompleted(List<String> files, List<UploadResponse> responses);
}
