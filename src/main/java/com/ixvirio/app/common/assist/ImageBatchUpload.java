package com.ixvirio.app.common.assist;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.common.assist.listener.OnImageUploadListener;
import com.ixvirio.app.domain.ImageModel;
import com.ixvirio.app.domain.ImageResult;
import com.ixvirio.app.domain.interactor.UseCase;
import com.ixvirio.app.domain.interactor.UseCaseParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Uploads a list of images one at a time through a single UseCase and reports all results at once.
 * setParams stores the list and listener and creates a fresh iterator. uploadImages starts the
 * next path. The inner subscriber waits for a result whose progress is at least 100 and has an
 * ImageModel. It then either starts the next path or, once the iterator is exhausted, hands the
 * collected list to the listener. The class's own listener methods only forward to mListener when
 * it is set.
 */
public class ImageBatchUpload implements OnImageUploadListener {

    private UseCase mImageUploadUseCase;
    private Iterator<Map<String, Boolean>> mPathsIterator;
    private List<Map<String, Boolean>> mPaths;
    /**
     * The results accumulate across the whole batch, and nothing shown here clears them. A second
     * batch on the same object therefore appends to the earlier models.
     */
    private List<ImageModel> mResult;
    private OnImageUploadListener mListener;
    /**
     * Once set, the flag is never reset in this class.
     */
    private boolean mCancel = false;

    public ImageBatchUpload(UseCase imageUploadUseCase) {
        this.mImageUploadUseCase = imageUploadUseCase;
        mResult = new ArrayList<>();
    }

    /**
     * This must run before uploadImages. Otherwise mPathsIterator is null and uploadImages throws
     * a NullPointerException.
     */
    public void setParams(List<Map<String, Boolean>> paths, OnImageUploadListener listener) {
        this.mListener = listener;
        this.mPaths = paths;
        this.mPathsIterator = paths.iterator();
    }

    public void uploadImages() {
        // An empty list starts nothing, and no listener callback ever fires.
        if (mPathsIterator.hasNext()) {
            Map<String, Boolean> item = mPathsIterator.next();
            // Only the first entry of each map is used: its key is the path and its value is the
            // compression flag. For example, {"/a.jpg": true} uploads /a.jpg with need_compress
            // set to true. An empty map makes next() throw NoSuchElementException.
            String path = item.keySet().iterator().next();
            boolean compress = item.values().iterator().next();
            LogUtil.d("uploadImages path:{} compress = {}", path, compress);
            UseCaseParams param = new UseCaseParams();
            param.setString("path", path);
            param.setBoolean("need_compress", compress);
            // Each image gets its own subscriber. The next upload is only started from that
            // subscriber's onNext.
            mImageUploadUseCase.execute(new ImageUploadSubscriber(), param);
        }
    }

    /**
     * This only sets a flag and does not unsubscribe. The cancellation takes effect at the next
     * onNext, which reports onCancel instead of storing a result.
     */
    public void cancelUpload() {
        mCancel = true;
    }

    @Override
    public void onSuccess(List<ImageModel> imageResult) {
        if (mListener != null) {
            mListener.onSuccess(imageResult);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    private class ImageUploadSubscriber extends DefaultSubscriber<ImageResult> {

        public ImageUploadSubscriber() {
            LogUtil.d("ImageUploadSubscriber init");
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            LogUtil.d("ImageUploadSubscriber onCompleted");
        }

        @Override
        public void onNext(final ImageResult value) {
            super.onNext(value);
            LogUtil.d("ImageUploadSubscriber onNext");
            if (!mCancel) {
                if (value != null) {
                    // Progress values below 100 are ignored. A final emission without an
                    // ImageModel is also ignored, which leaves the batch stopped with no callback.
                    if (value.getProgress() >= 100) {
                        if (value.getImageModel() != null) {
                            LogUtil.d("ImageUploadSubscriber hasNext: {}", mPathsIterator.hasNext());
                            LogUtil.d("ImageUploadSubscriber mResult.count: {}", mResult.size());
                            // With two paths, the first completion finds hasNext true. It adds the
                            // model, unsubscribes and uploads the second path. The second
                            // completion finds hasNext false, clears the path references and calls
                            // onSuccess with both models.
                            if (!mPathsIterator.hasNext()) {
                                mPathsIterator = null;
                                mPaths = null;
                                mResult.add(value.getImageModel());
                                onSuccess(mResult);
                            } else {
                                mResult.add(value.getImageModel());
                                // The current subscription is released before execute is called
                                // again on the same UseCase for the next path.
                                mImageUploadUseCase.unsubscribe();
                                uploadImages();
                            }
                        }
                    }
                }
            } else {
                // Every onNext after cancellation lands here, including progress updates. The
                // listener may therefore receive onCancel more than once.
                onCancel();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            LogUtil.d("ImageUploadSubscriber onError {}", e.getMessage());
            // Errors are forwarded whatever the cancel flag is. The remaining paths are not
            // uploaded, and models collected so far are not delivered.
            ImageBatchUpload.this.onError(e);
        }
    }
}
