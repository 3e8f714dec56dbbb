package com.dorrotro.lib.uploader.impl.qiniu;

import com.dorrotro.lib.uploader.MultiUploadRequest;
import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadRequest;

import java.io.File;

/**
 * A batch of files for the upload server at serverUrl. The token is asked for once, when the first
 * file is about to go out.
 */
public class QNMultiRequest extends MultiUploadRequest {
    private String serverUrl;
    private int threshold = QNChunksUploadTask.BLOCK_SIZE;
    private TokenInterceptor tokenInterceptor;
    private String token;

    /**
     * Supplies the upload token; called on the upload thread, so it may block.
     */
    public interface TokenInterceptor {

        String getToken() throws Exception;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Files larger than threshold bytes are uploaded in pieces.
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setToken(TokenInterceptor tokenInterceptor) {
        this.tokenInterceptor = tokenInterceptor;
    }

    @Override
    public UploadRequest createRequest(File file) throws Exception {
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new UploadException("upload server address is empty");
        }
        if (token == null || token.isEmpty()) {
            token = tokenInterceptor == null ? null : tokenInterceptor.getToken();
            if (token == null || token.isEmpty()) {
                throw new UploadException("upload token is empty");
            }
        }
        QNRequest request = new QNRequest(file, serverUrl, token, threshold);
        request.setOkHttpClient(getOkHttpClient());
        return request;
    }
}
