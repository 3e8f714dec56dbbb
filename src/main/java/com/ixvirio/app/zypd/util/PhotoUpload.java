/*
 * Uploads one local photo and reports its remote URL through PhotoUploadCallback. uploadPhoto
 * first fetches an upload token through an RxJava subscription, and only on success starts the
 * upload. The upload request gets its own token again through a synchronous supplier and resizes
 * the image before sending it. Token failures, an empty response and upload errors all end in
 * callback.onError. Success passes the first response's parsed image URL to onSuccess.
 */
package com.ixvirio.app.zypd.util;

import com.dorrotro.common.api.http.UploadTokenApi;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadManager;
import com.dorrotro.lib.uploader.UploadResponse;
import com.dorrotro.lib.uploader.impl.qiniu.QNMultiRequest;
import com.dorrotro.lib.uploader.listener.SimpleMultiUploadListener;
import com.dorrotro.lib.uploader.process.MultiFilePreProcessor;
import com.dorrotro.lib.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PhotoUpload {

    /**
     * The token received in onNext is not passed on. It only confirms that a token can be fetched
     * before the upload starts.
     */
    public static void uploadPhoto(String uploadType, String path, PhotoUploadCallback callback) {
        UploadTokenApi api = new UploadTokenApi();
        api.getUploadUserToken(uploadType)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("PhotoUpload: get token err, e-> {}", e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(String token) {
                        LogUtil.d("PhotoUpload: get token success, on next");
                        uploadAvatarFile(uploadType, path, callback);
                    }
                });
    }

    private static void uploadAvatarFile(String uploadType, String path, PhotoUploadCallback callback) {
        List<String> list = new ArrayList<>();
        list.add(path);
        doUploadAvatarRequest(uploadType, list, new SimpleMultiUploadListener() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted(List<String> sourcePaths, List<UploadResponse> responses) {
                super.onCompleted(sourcePaths, responses);
                // A null or empty response list counts as a failure, so onSuccess always receives
                // a URL from an actual response.
                if (responses == null || responses.isEmpty()) {
                    callback.onError(new Exception("upload response is nil"));
                    return;
                }
                String fileUrl = responses.get(0).parseImageResult().getUrl();
                LogUtil.d("PhotoUpload: upload success, on next, url-> {}", fileUrl);
                callback.onSuccess(fileUrl);
            }


            @Override
            public void onError(String filePath, UploadException e, int threshold) {
                super.onError(filePath, e, threshold);
                LogUtil.d("PhotoUpload: upload err, e-> {}", e.getMessage());
                callback.onError(e);
            }

        });
    }

    /**
     * Builds the upload request for the given paths and starts it asynchronously, returning the
     * value given by UploadManager.uploadAsync.
     */
    private static String doUploadAvatarRequest(String uploadType, List<String> listPaths, SimpleMultiUploadListener resultListener) {
        QNMultiRequest request = new QNMultiRequest();
        //去掉分片功能
        request.setThreshold(Integer.MAX_VALUE);
        request.setFiles(listPaths);
        request.setFilePreProcessor(new MultiFilePreProcessor() {
            @Override
            public File process(File origin, int position) {
                // Each resized copy goes to the cache directory under a name built from the
                // current time.
                String outPutPath = AppTools.getFileCachePath() + File.separator + TimeTools.getNowImageName();
                ImageTools.resizeImageExByConfig(origin.getAbsolutePath(), outPutPath);
                LogUtil.d("PhotoUpload: outputPath:{}", outPutPath);
                // If resizing produced no file, the original is uploaded unchanged.
                File outputFile = FileUtils.isFileExists(outPutPath) ? (new File(outPutPath)) : origin;
                return outputFile;
            }

            @Override
            public List<String> process(List<String> paths) {
                return paths;
            }
        });
        request.setServerUrl(AppTools.getNetExecutors().getHttpExecutor().getServerAddress("qiniuURL"));
        // The token is fetched synchronously when the request needs it. A failure is reported to
        // the listener against the first path with threshold 0 and then rethrown to the uploader.
        request.setToken(() -> {
            UploadTokenApi api = new UploadTokenApi();
            try {
                return api.syncGetUploadUserToken(uploadType);
            } catch (Exception e) {
                resultListener.onError(listPaths.get(0), new UploadException(e.getMessage()), 0);
                throw e;
            }
        });
        return UploadManager.getInstance().uploadAsync(request, resultListener, null);
    }

    /**
     * onSuccess gets the uploaded photo's URL; onError gets the token error, the upload exception,
     * or a plain Exception when no response came back.
     */
    public interface PhotoUploadCallback {
        void onSuccess(String photoUrl);

        void onError(Throwable throwable);
    }
}
