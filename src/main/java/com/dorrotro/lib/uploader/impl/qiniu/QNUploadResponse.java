package com.dorrotro.lib.uploader.impl.qiniu;

import com.dorrotro.lib.uploader.ImageResult;
import com.dorrotro.lib.uploader.UploadResponse;

import org.json.JSONObject;

/**
 * The upload server's JSON answer for a stored file: {"key", "hash"} plus, for images, the "url",
 * "width" and "height" the token asked for.
 */
class QNUploadResponse extends UploadResponse {
    private final JSONObject response;

    QNUploadResponse(JSONObject response) {
        this.response = response == null ? new JSONObject() : response;
    }

    @Override
    public ImageResult parseImageResult() {
        return new ImageResult(response.optString("key"), response.optString("url"),
                response.optInt("width"), response.optInt("height"));
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
