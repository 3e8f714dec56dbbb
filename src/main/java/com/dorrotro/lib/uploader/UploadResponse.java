package com.dorrotro.lib.uploader;

/**
 * The server's answer to one uploaded file.
 */
public abstract class UploadResponse {

    /**
     * Reads key, address and size of the uploaded image from the answer.
     */
    public abstract ImageResult parseImageResult();
}
