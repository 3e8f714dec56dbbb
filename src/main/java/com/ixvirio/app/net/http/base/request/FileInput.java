/*
 * Holds one file part for an upload: the form key it is sent under, the filename to report, and
 * the file on disk, all kept in public mutable fields.
 */
package com.ixvirio.app.net.http.base.request;

import java.io.File;

/**
 * 文件描述： 上传文件
 */
public class FileInput {

    public String    key;
    public String    filename;
    public File      file;

    public FileInput(String name, String filename, File file) {
        // The constructor's name argument is stored as key.
        this.key = name;
        this.filename = filename;
        this.file = file;
    }

    @Override
    public String toString() {
        return "FileInput{" +
                "key='" + key + '\'' +
                ", filename='" + filename + '\'' +
                ", file=" + file +
                '}';
    }
}
