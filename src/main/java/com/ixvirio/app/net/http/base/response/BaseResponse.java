/*
 * Base for response handlers: a subclass turns the raw body bytes into T, or, when a destination
 * directory and file name are both set, the client streams the body to a file instead. Progress
 * and result callbacks are posted through a Handler bound to the main looper. The client picks
 * which parse path to use, then calls onResponse and onSuccess on success or onError on failure.
 */
package com.ixvirio.app.net.http.base.response;

import android.content.Context;
import android.os.Handler;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.net.http.base.HttpErrorInfo;
import com.ixvirio.app.net.http.base.request.Request;
import com.ixvirio.app.net.http.okhttp.ProgressResponseBody;
import com.ixvirio.app.net.http.okhttp.ProgressResponseListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;

/**
 * <p>Desc: 数据返回处理基类</p>
 */
public abstract class BaseResponse<T> {
    /**
     * Created once from the context's main looper; download progress here, and the client's
     * success and error dispatch, post through it.
     */
    protected Handler mDelivery;
    protected String destFileDir;
    protected String destFileName;

    public String getDestFileName() {
        return destFileName;
    }

    public String getDestFileDir() {
        return destFileDir;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public BaseResponse(Context context) {
        mDelivery = new Handler(context.getMainLooper());
    }

    /**
     * Receives the whole body as bytes; the asynchronous client path calls it only when no file
     * destination is set.
     */
    public abstract T parseNetworkResponse(byte[] bytes) throws JSONException;

    public File parseNetworkResponseToFile(final Response response) throws IOException {
        // The destination is resolved from the directory plus the file name, so both must be set
        // before this runs.
        File file = new File(getDestFileDir(), getDestFileName());
        BufferedSink sink = Okio.buffer(Okio.sink(file));

        // Wraps the body so each read reports bytes so far; each report is posted to the main
        // thread and turned into a fraction, e.g. 512 of 2048 bytes gives 0.25.
        Response _response = response.newBuilder()
                .body(new ProgressResponseBody(
                        response.body(),
                        new ProgressResponseListener() {
                            @Override
                            public void onResponseProgress(final long bytesRead, final long contentLength, boolean done) {
                                mDelivery.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadInProgress(bytesRead * 1.0f / contentLength, bytesRead, contentLength);
                                    }
                                });
                            }
                        }
                ))
                .build();

        try {
            sink.writeAll(_response.body().source());
        } finally {
            response.body().close();
            sink.close();
        }
        return file;
    }

    public abstract void onSuccess(T response);

    public abstract void onError(HttpErrorInfo info);

    public abstract void onResponse(com.ixvirio.app.net.http.base.request.Request baseRequest, T response);

    public void uploadInProgress(float progress) {
    }

    public void downloadInProgress(float progress, long readedBytes, long contentLength) {
        LogUtil.d("prgress = {}, downloadSize = {} totalSize = {}", progress, readedBytes, contentLength);
    }

}
