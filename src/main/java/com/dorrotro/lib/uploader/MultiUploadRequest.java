package com.dorrotro.lib.uploader;

import com.dorrotro.lib.uploader.process.MultiFilePreProcessor;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Several files uploaded one after another by {@link com.dorrotro.lib.uploader.impl.MultiUploadTask}.
 */
public abstract class MultiUploadRequest {
    private List<String> files;
    private MultiFilePreProcessor filePreProcessor;
    private OkHttpClient okHttpClient;

    /**
     * Builds the request for one (already pre-processed) file. Runs on the upload thread.
     */
    public abstract UploadRequest createRequest(File file) throws Exception;

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public MultiFilePreProcessor getFilePreProcessor() {
        return filePreProcessor;
    }

    public void setFilePreProcessor(MultiFilePreProcessor filePreProcessor) {
        this.filePreProcessor = filePreProcessor;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
