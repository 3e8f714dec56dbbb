package com.ixvirio.app.common.assist.listener;

import com.ixvirio.app.domain.ImageModel;

import java.util.List;

/**
 * Result of a batch image upload.
 */
public interface OnImageUploadListener {

    /**
     * All images uploaded; the models are in the order of the paths given.
     */
    void onSuccess(List<ImageModel> imageResult);

    void onError(Throwable e);

    void onCancel();
}
