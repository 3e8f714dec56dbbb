package com.dorrotro.lib.uploader;

import com.dorrotro.lib.uploader.listener.ProgressListener;

/**
 * Uploads one file on the calling thread.
 */
public interface IUploadTask {

    /**
     * @param listener called on the uploading thread as bytes go out
     * @return the server's answer
     * @throws Exception on network errors, refused uploads or after {@link #cancel()}
     */
    UploadResponse execute(ProgressListener listener) throws Exception;

    void cancel();

    boolean isCancel();
}
