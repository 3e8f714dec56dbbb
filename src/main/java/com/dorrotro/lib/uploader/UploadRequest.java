package com.dorrotro.lib.uploader;

import com.dorrotro.lib.uploader.process.FilePreProcessor;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * One file to upload. Subclasses know the storage service and build the task that talks to it.
 */
public abstract class UploadRequest {
    private File file;
    private FilePreProcessor filePreProcessor;
    private OkHttpClient okHttpClient;

    public abstract IUploadTask buildTask();

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public FilePreProcessor getFilePreProcessor() {
        return filePreProcessor;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
