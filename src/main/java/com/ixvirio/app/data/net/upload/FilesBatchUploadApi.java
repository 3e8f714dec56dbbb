/*
 * Runs a batch upload of compressed photos through UploadManager and passes each event on to a
 * weakly held Rx subscriber, an optional save callback and an optional outer listener. Callers
 * first supply the photos and subscriber through setParams, then call upload. upload either
 * reattaches the listeners to a task whose tag was saved in the user preferences or starts a new
 * request. The callbacks share mIndex: -1 means idle, otherwise it holds the index of the file
 * last reported. The upload token comes from an encrypted cache or is fetched on demand, and an
 * upload error clears both the cached token and the saved tag.
 */
package com.ixvirio.app.data.net.upload;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.api.http.UploadTokenApi;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.crypto.XCrypto;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.uploader.ImageResult;
import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadManager;
import com.dorrotro.lib.uploader.UploadResponse;
import com.dorrotro.lib.uploader.impl.qiniu.QNMultiRequest;
import com.dorrotro.lib.uploader.listener.MultiProgressListener;
import com.dorrotro.lib.uploader.listener.SimpleMultiUploadListener;
import com.dorrotro.lib.uploader.process.MultiFilePreProcessor;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.data.entity.CompressPhoto;
import com.ixvirio.app.domain.ImageModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;

@Singleton
public class FilesBatchUploadApi extends UploadTokenApi{
    private String type;
    /**
     * Stays -1 while no batch is running; the progress and success callbacks set it to a file
     * index, and completion or error reset it to -1, which controls what setParams may replace.
     */
    private int mIndex = -1;

    /**
     * Type, photo list and save callback are replaced only while idle (mIndex == -1), so during an
     * upload the running batch keeps the list that the preprocessor indexes into. The subscriber
     * is always swapped. Items that are not CompressPhoto are dropped, and a null list keeps the
     * previous mList.
     */
    public void setParams(String type, List<Object> list, WeakReference<Subscriber<com.ixvirio.app.domain.ImageResult>> subscriber, OnSaveUploadStatus onSaveUploadStatus) {
        if (mIndex == -1) {
            this.type = type;
            if (list != null) {
                mList = new ArrayList<>();
                for (Object item : list) {
                    if (item instanceof CompressPhoto) {
                        mList.add((CompressPhoto) item);
                    }
                }
            }
            mOnSaveUploadStatus = onSaveUploadStatus;
        }

        // This must be set before upload, because every listener callback calls mSubscriber.get()
        // without checking mSubscriber for null.
        mSubscriber = subscriber;
    }

    public List<CompressPhoto> getList() {
        // Without a list from setParams this returns a new empty list that is not stored, so
        // adding to it changes nothing here.
        return mList != null ? mList : new ArrayList<>();
    }

    public void setUploadListener(SimpleMultiUploadListener listener) {
        multiUploadListener = listener;
    }

    /**
     * Receives both in-progress results and finished results, always before the subscriber does.
     */
    public interface OnSaveUploadStatus {
        void onSave(com.ixvirio.app.domain.ImageResult imageResult);
    }

    public int getIndex() {
        return mIndex;
    }

    @Inject
    public FilesBatchUploadApi() {
        super();
    }

    private List<CompressPhoto> mList;
    private WeakReference<Subscriber<com.ixvirio.app.domain.ImageResult>> mSubscriber;
    private OnSaveUploadStatus mOnSaveUploadStatus;
    /**
     * Optional outer listener that gets start, success, completion and error events after the
     * subscriber; null is allowed.
     */
    private SimpleMultiUploadListener multiUploadListener;

    private QNMultiRequest.TokenInterceptor tokenInterceptor = () -> {
        // A cached token is read only when logged in; otherwise data is null and the code goes
        // straight to fetching.
        String data = AccountManager.isLogin() ? AppTools.getAppCache().getString("user_upload_tokenimg", "") : null;
        String token = "";
        if (!StringUtils.isEmpty(data)) {
            LogUtil.d("data :{}", data);
            token = XCrypto.decrypt(data);
            LogUtil.d("token loaded :{}", !StringUtils.isEmpty(token));
        }
        // Reached when not logged in, when nothing is cached or when decryption gives an empty
        // string; a failed fetch is only logged, and the empty string is returned to the request.
        if (StringUtils.isEmpty(token)) {
            try {
                token = syncGetUploadUserToken("img");
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        return token;
    };

    private final SimpleMultiUploadListener uploadListener = new SimpleMultiUploadListener() {
        @Override
        public void onStart() {
            super.onStart();
            Subscriber<com.ixvirio.app.domain.ImageResult> subscriber = mSubscriber.get();
            if (subscriber != null) {
                subscriber.onStart();
            }
            if (null != multiUploadListener) {
                multiUploadListener.onStart();
            }
        }

        @Override
        public void onSuccess(String path, UploadResponse response, int index) {
            super.onSuccess(path, response, index);
            LogUtil.d("mIndex:{}", mIndex);
            // Records the finished file's index, so setParams treats a batch as running until
            // completion or error.
            mIndex = index;
            ImageResult uploaded = response.parseImageResult();
            ImageModel model = new ImageModel();
            model.setHeight(uploaded.getHeight());
            model.setWidth(uploaded.getWidth());
            model.setKey(uploaded.getKey());
            // The base URL is the full URL with the key removed, e.g. url cdn/p/k1 with key p/k1
            // gives cdn/; replace removes every occurrence of the key, not just the trailing one.
            model.setBase_url(uploaded.getUrl().replace(uploaded.getKey(), ""));
            com.ixvirio.app.domain.ImageResult result = new com.ixvirio.app.domain.ImageResult();
            result.setImageModel(model);
            result.setProgress(100);
            result.setImagePath(path);
            // Order of delivery: save callback first, then subscriber, then outer listener, the
            // same order the progress path uses.
            if (null != mOnSaveUploadStatus) {
                mOnSaveUploadStatus.onSave(result);
            }
            Subscriber<com.ixvirio.app.domain.ImageResult> subscriber = mSubscriber.get();
            if (subscriber != null) {
                subscriber.onNext(result);
            }

            if (null != multiUploadListener) {
                multiUploadListener.onSuccess(path, response, index);
            }
        }

        @Override
        public void onCompleted(List<String> files, List<UploadResponse> responses) {
            super.onCompleted(files, responses);
            // Back to idle so the next setParams can load a new batch. The saved task tag is left
            // in place, and upload reuses it only while UploadManager still reports that task.
            mIndex = -1;
            Subscriber<com.ixvirio.app.domain.ImageResult> subscriber = mSubscriber.get();
            if (subscriber != null) {
                subscriber.onCompleted();
            }
            if (null != multiUploadListener) {
                multiUploadListener.onCompleted(files, responses);
            }
        }

        @Override
        public void onError(String path, UploadException exception, int index) {
            super.onError(path, exception, index);
            LogUtil.w("upload photo error remove token cache");
            // Removing the cached token makes the interceptor fetch a new one next time, and
            // removing the tag makes the next upload start a new request instead of reattaching.
            AppTools.getAppCache().remove("user_upload_tokenimg");
            LogUtil.d("remove SP_USER_KEY_UPLOADING_TAG");
            SPTools.getUserSP().remove("photo_album_upload_tag");
            mIndex = -1;
            Subscriber<com.ixvirio.app.domain.ImageResult> subscriber = mSubscriber.get();
            if (subscriber != null) {
                subscriber.onError(exception);
            }
            if (null != multiUploadListener) {
                multiUploadListener.onError(path, exception, index);
            }
        }
    };

    private final MultiProgressListener progressListener = new MultiProgressListener() {
        @Override
        public void onFileProgress(String path, long size, long total, int progress, int index) {
            LogUtil.d("onFileProgress progress:{} index:{} path:{} ",  progress, index, path);
            // Progress results carry only the path and percentage, with no image model, unlike the
            // result built in onSuccess.
            mIndex = index;
            com.ixvirio.app.domain.ImageResult base = new com.ixvirio.app.domain.ImageResult();
            base.setProgress(progress);
            base.setImagePath(path);

            if (null != mOnSaveUploadStatus) {
                mOnSaveUploadStatus.onSave(base);
            }

            Subscriber<com.ixvirio.app.domain.ImageResult> subscriber = mSubscriber.get();
            if (subscriber != null) {
                subscriber.onNext(base);
            }
        }

        @Override
        public void onProgress(int i) {
            // Overall batch progress is only logged and is not passed to the subscriber or
            // listeners.
            LogUtil.d("onFileProgress progress:{}", i);
        }
    };

    public void upload() {
        String taskId = SPTools.getUserSP().getString("photo_album_upload_tag", "");
        // If the saved tag names a task UploadManager still holds, only the listeners are
        // reattached, and mList is not read at all.
        if (!StringUtils.isEmpty(taskId) && UploadManager.getInstance().hasTask(taskId)) {
            UploadManager.getInstance().registeListener(taskId, uploadListener, progressListener);
        } else {
            QNMultiRequest request = new QNMultiRequest();
            request.setThreshold(Integer.MAX_VALUE);
            List<String> fileList = new ArrayList<>();
            // mList must be non-null here. The files are added in mList order, so the
            // preprocessor's index points at the matching CompressPhoto.
            for (CompressPhoto photo : mList) {
                fileList.add(photo.getPath());
            }
            request.setFiles(fileList);
            request.setToken(tokenInterceptor);
            request.setFilePreProcessor(new MultiFilePreProcessor() {
                @Override
                public File process(File file, int index) {
                    // the compressed cache file is gone: compress it again from the original
                    if (!FileUtils.isFileExists(file) && mList != null && index < mList.size()) {
                        LogUtil.w("缓存不存在 {} {}", index, file.getAbsoluteFile());
                        CompressPhoto photo = mList.get(index);
                        // Only photos that are not originals and whose source file still exists
                        // are recompressed into the expected path; otherwise the missing file is
                        // returned unchanged.
                        if(!photo.isOrigin()&&FileUtils.isFileExists(photo.getOriginPath())) {
                            LogUtil.w("缓存不存在 {} 重新压缩 {}", index, photo.getOriginPath());
                            ImageTools.resizeImageExByConfig(photo.getOriginPath(), file.getAbsolutePath());
                        }
                    }
                    return file;
                }

                @Override
                public List<String> process(List<String> list) {
                    return list;
                }
            });
            request.setServerUrl(AppTools.getNetExecutors().getHttpExecutor().getServerAddress("qiniuURL"));

            String tag = UploadManager.getInstance().uploadAsync(request, uploadListener, progressListener);
            // Stored so a later upload call can find this task through hasTask and rejoin it
            // instead of starting again.
            SPTools.getUserSP().put("photo_album_upload_tag", tag, true);
        }
    }
}
