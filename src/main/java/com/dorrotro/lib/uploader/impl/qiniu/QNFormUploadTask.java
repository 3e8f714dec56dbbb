/*
 * Uploads one file to the Qiniu server as a single multipart form POST. execute builds the form
 * from the request's token, the file's name and its bytes. It wraps the form in a CountingBody so
 * progress and the cancel flag are checked on every write. It then sends the request through
 * QNClient. Only status 200 with a non-null body gives a QNUploadResponse; any other answer is
 * thrown as QinuException. The same flag serves both isCancel and CountingBody's isCancelled.
 */
package com.dorrotro.lib.uploader.impl.qiniu;

import com.dorrotro.lib.uploader.IUploadTask;
import com.dorrotro.lib.uploader.UploadResponse;
import com.dorrotro.lib.uploader.http.CancellationHandler;
import com.dorrotro.lib.uploader.http.CountingBody;
import com.dorrotro.lib.uploader.listener.ProgressListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads a whole file in one multipart form POST to the server address: fields "token", "key"
 * (the file name) and "file".
 */
class QNFormUploadTask implements IUploadTask, CancellationHandler {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final QNRequest request;
    private final OkHttpClient okHttpClient;
    /**
     * volatile, because cancel may be called from another thread while the upload thread reads the
     * flag during writes.
     */
    private volatile boolean canceled = false;

    QNFormUploadTask(QNRequest request, OkHttpClient okHttpClient) {
        this.request = request;
        this.okHttpClient = okHttpClient;
    }

    @Override
    public UploadResponse execute(ProgressListener listener) throws Exception {
        // The parsed token supplies the access key that QNClient puts into the User-Agent header.
        // A token that fails to parse ends execute before anything is sent.
        QNSDKUpToken upToken = QNSDKUpToken.parse(request.getToken());
        File file = request.getFile();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", request.getToken())
                .addFormDataPart("key", file.getName())
                .addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file))
                .build();
        // The count starts at 0, and the total is the length of the whole form, so the form fields
        // count toward progress too. Of 1,000,000 bytes, 250,000 written gives 25.
        CountingBody countingBody = new CountingBody(body, listener, this, 0, body.contentLength());
        Request httpRequest = new Request.Builder().url(request.getServerUrl()).post(countingBody).build();

        ResponseInfo info = QNClient.executeRequest(okHttpClient, upToken, httpRequest);
        if (info.statusCode == 200 && info.response != null) {
            return new QNUploadResponse(info.response);
        }
        // Any status other than 200, or a missing body, becomes a QinuException that carries the
        // whole ResponseInfo.
        throw new QinuException(info);
    }

    @Override
    public void cancel() {
        // cancel only sets the flag. The next write of the body throws IOException, but once the
        // body has been fully sent the call still waits for the server's answer.
        canceled = true;
    }

    @Override
    public boolean isCancel() {
        return canceled;
    }

    @Override
    public boolean isCancelled() {
        return canceled;
    }
}
