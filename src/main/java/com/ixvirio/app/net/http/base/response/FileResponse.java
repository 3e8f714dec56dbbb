/*
 * Handler for downloads: the destination directory and file name set here make the asynchronous
 * client stream the body to a file, so the byte parser returns null and the callbacks are empty
 * for subclasses to override.
 */
package com.ixvirio.app.net.http.base.response;

import android.content.Context;

import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.request.Request;

import java.io.File;

/**
 * <p>Desc:  返回文件处理</p>
 */
public class FileResponse extends BaseResponse<File> {
    public FileResponse(Context context, String destFileDir, String destFileName) {
        super(context);

        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(byte[] bytes) {
        return null;
    }

    @Override
    public void onSuccess(File response) {

    }

    @Override
    public void onError(HttpErrorInfo info) {

    }

    @Override
    public void onResponse(Request baseRequest, File response) {

    }
}
