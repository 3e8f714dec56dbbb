package com.dorrotro.lib.uploader.impl.qiniu;

/**
 * The upload server refused a request.
 */
class QinuException extends Exception {

    QinuException(ResponseInfo info) {
        super("upload failed, status " + info.statusCode + (info.error == null ? "" : ": " + info.error));
    }
}
