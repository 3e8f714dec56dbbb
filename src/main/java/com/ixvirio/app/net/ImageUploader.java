/*
 * Uploads a local image in an AsyncTask and reports the outcome through the inherited httpResponse
 * listener. In the feedback flow, UploadPhotoTask prepares a resized copy in the image cache via
 * getToFile. It then posts to a token API on the baseURL server and uploads the copy to the
 * qiniuURL address with the returned upload_token via getUploadRes. UploadImgToH5Task skips the
 * token request and uploads to a URL and token supplied by the caller. Both tasks call onStart
 * first and delete the temporary copy after a 200 upload. On the UI thread they turn the result
 * into url, key, width and height for onSuccess, or send failures to handleServerError or
 * onError(0).
 */
package com.ixvirio.app.net;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Md5Utils;
import com.umeng.analytics.MobclickAgent;
import com.ixvirio.app.net.http.utils.NetUtils;
import com.ixvirio.app.net.lib.http.BaseHttpHelper;
import com.ixvirio.app.net.lib.http.HttpRequest;
import com.ixvirio.app.utils.IxvirioUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传
 *
 */
public class ImageUploader extends BaseHttpHelper {

    /**
     * Initial value of UploadPhotoTask.tokenApi; uploadFeedbackPhoto swaps in the feedback path
     * below, and urlConstructor turns either path into a full URL.
     */
    private static final String API_IMAGE_TOKEN = "v3/upload/img_token";
    private static final String API_FEEDBACK_IMAGE_TOKEN = "v2/upload/feedback_img_token";
    private boolean isOrigin;

    /**
     * Called by both tasks on the worker thread with the httpRetJson of a 200 upload; the body is
     * empty, so that call has no effect here.
     */
    @Override
    public void netExecuteInBackground(JSONObject response) throws JSONException {

    }

    /**
     * Called on the UI thread right after onSuccess with the raw httpRetJson of the upload; empty
     * here.
     */
    @Override
    public void netFinishedInForeground(JSONObject response) throws JSONException {

    }

    public ImageUploader(HttpResponse httpResponse) {
        super(httpResponse);
    }

    public ImageUploader(Context context) {
        super(context);
    }

    @Override
    public String urlConstructor(String api) {
        // Plain concatenation with no separator added: the configured baseURL value followed
        // directly by the api path, such as "v3/upload/img_token".
        return AppTools.getNetExecutors().getHttpExecutor().getServerAddress("baseURL") + api;
    }

    /**
     * 上传反馈图片
     *
     * @param imagePath 图片地址
     */
    public void uploadFeedbackPhoto(String imagePath) {
        LogUtil.d("反馈图片地址={}", imagePath);
        // The no-arg constructor leaves isOrigin false, so feedback images always go through the
        // resize branch of getToFile.
        UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
        // Must be set before execute, because doInBackground reads tokenApi on the worker thread.
        uploadPhotoTask.setTokenApi(API_FEEDBACK_IMAGE_TOKEN);
        uploadPhotoTask.execute(imagePath);
    }

    /**
     * 给bdh5上传图片
     *
     * @param imagePath 图片地址
     * @param url        上传地址
     * @param uploadToken         七牛token
     * @param isOrigin 是否使用原图
     */
    public void uploadImgH5(String imagePath, String url, String uploadToken, boolean isOrigin) {
        UploadImgToH5Task uploadImgH5Tase = new UploadImgToH5Task();
        // Stored on the task before execute because the task reads it later on the worker
        // thread.
        uploadImgH5Tase.isOrigin = isOrigin;
        uploadImgH5Tase.execute(imagePath, url, uploadToken);
    }

    /**
     * The cache name is the MD5 of the source file name only, so same-named images from different
     * folders map to one cache file, and each call rewrites it. If rotateOriginImage returns
     * false, the empty cache file is deleted and the source file itself is returned for upload.
     */
    private File getToFile(File file, boolean isOrigin) throws IOException {
        File toFile = new File(AppTools.getImageCachePath(), Md5Utils.encrypt(file.getName()));
        if (!toFile.exists()) {
            toFile.createNewFile();
        }

        if (isOrigin) {
            if (!ImageTools.rotateOriginImage(file.getAbsolutePath(), toFile.getAbsolutePath())) {
                toFile.delete();
                toFile = file;
            }
        } else {
            ImageTools.resizeImageExByConfig(file.getAbsolutePath(), toFile.getAbsolutePath());
        }
        return toFile;
    }

    /**
     * Takes the whole httpRetJson of the token call and reads its upload_token; a missing field
     * throws JSONException, which doInBackground catches. The request is only prepared, and the
     * caller sends it with start().
     */
    private HttpRequest getUploadRes(JSONObject info, File toFile) throws Exception {
        JSONObject params = new JSONObject();
        params.put("token", info.getString("upload_token"));
        HttpRequest request = new HttpRequest(context);
        String qiniuUrl = AppTools.getNetExecutors().getHttpExecutor().getServerAddress("qiniuURL");
        request.uploadFile(qiniuUrl, params, toFile.getAbsolutePath());
        return request;
    }

    /**
     * Two network calls run in order on one worker thread: token request, then file upload. Only
     * the response of the last step reached is passed to onPostExecute.
     */
    private class UploadPhotoTask extends AsyncTask<String, Void, JSONObject> {

        private String tokenApi = API_IMAGE_TOKEN;
        private boolean isOrigin = false;

        private UploadPhotoTask(boolean isOrigin) {
            this.isOrigin = isOrigin;
        }

        private UploadPhotoTask() {
        }

        public void setTokenApi(String api) {
            tokenApi = api;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the listener sees onStart before any
            // network work.
            httpResponse.onStart();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... imagePaths) {
            JSONObject res = null;
            try {
                LogUtil.d("图片路径={}", imagePaths[0]);
                // Only the first path is used, and it goes through FileTools.toPath before a File
                // is built.
                File file = new File(FileTools.toPath(imagePaths[0]));
                File toFile = getToFile(file, isOrigin);

                if (toFile.exists()) {
                    JSONObject params = constructParams(new JSONObject());
                    HttpRequest request = new HttpRequest(context);
                    request.post(urlConstructor(tokenApi), params);

                    JSONObject tokenRes = request.start();

                    // httpStatusCode and httpRetJson are the keys HttpRequest.start() puts in its
                    // result; a non-200 token reply skips the upload entirely.
                    if (tokenRes.getInt("httpStatusCode") == 200) {
                        JSONObject token = tokenRes.getJSONObject("httpRetJson");
                        res = getUploadRes(token, toFile).start();
                        if (res.getInt("httpStatusCode") != 200) {
                            // Only 5xx upload replies are counted as analytics events; other
                            // failures are returned as they are.
                            if (NetUtils.server5XXError(res.getInt("httpStatusCode"))) {
                                MobclickAgent.onEvent(context, "QiniuUploadFailure");
                            }
                        } else {
                            // 删除上传成功的文件（压缩图等）
                            if (!toFile.getAbsolutePath().equals(imagePaths[0])) {
                                toFile.delete();
                            }
                            netExecuteInBackground(res.getJSONObject("httpRetJson"));
                        }
                    } else {
                        if (NetUtils.server5XXError(tokenRes.getInt("httpStatusCode"))) {
                            MobclickAgent.onEvent(context, "GetQiniuUploadTokenFailure");
                        }
                        // The failed token reply goes to onPostExecute, which hands its
                        // httpRetJson to handleServerError.
                        return tokenRes;
                    }

                } else {
                    // Reached when the prepared file is missing; res stays null, so after any
                    // toast onPostExecute reports onError(0).
                    if (!IxvirioUtils.getExternalStorageState()) {
                        IxvirioUtils.showSDCardUnMountedToast(context);
                    } else if (file.isFile()) {
                        // Compares the source size in bytes with the free external storage
                        // reported by IxvirioUtils.
                        if (file.length() > IxvirioUtils.getExternalStorageAvailableSize()) {
                            IxvirioUtils.showSDCardNoEnoughToast(context);
                        }
                    }
                }
            } catch (Exception e) {
                // Any IO, JSON or request failure is swallowed here; res is returned as it stands,
                // null unless the upload had already answered.
                e.printStackTrace();
            }
            return res;
        }


        /**
         * Returns the file for the given Uri
         */
        private File uri2File(Uri uri) {
            // Looks up the _data column through managedQuery, which needs context to be an
            // Activity, or the cast throws; when the query returns null, the Uri's own path is
            // used.
            String selectedImagePath;
            // query the data column from the media provider
            String[] projection = {"_data"};
            Cursor cursor = ((Activity) context).managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                selectedImagePath = cursor.getString(columnIndex);
            } else {
                selectedImagePath = uri.getPath();
            }

            return new File(selectedImagePath);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                if (response != null) {
                    int status = response.getInt("httpStatusCode");
                    if (status == 200) {
                        JSONObject object = response.getJSONObject("httpRetJson");
                        final JSONObject resObj = new JSONObject();
                        // For example, base_url "b/" and key "k1" give url "b/k1".
                        resObj.put("url", object.getString("base_url") + object.getString("key"));
                        resObj.put("key", object.getString("key"));
                        // optInt yields 0 when the server omits width or height.
                        resObj.put("width", object.optInt("width"));
                        resObj.put("height", object.optInt("height"));

                        if (httpResponse != null) {
                            httpResponse.onSuccess(resObj);
                        }
                        netFinishedInForeground(object);
                    } else {
                        // Covers a non-200 from either the token step or the upload step; a reply
                        // without httpRetJson throws and lands in the catch below.
                        handleServerError(response.getJSONObject("httpRetJson"));
                    }
                } else {
                    // 本地文件损坏或不存在
                    if (httpResponse != null) {
                        // A null response means the local file step failed or an exception was
                        // swallowed in doInBackground.
                        httpResponse.onError(0);
                    }
                }
            } catch (JSONException e) {
                // Thrown by any getInt, getJSONObject or getString above when a key is missing.
                httpResponse.onError(0);
                LogUtil.e(e.getMessage());
            }

            super.onPostExecute(response);
        }
    }

    /**
     * Uploads straight to a caller-supplied URL with a caller-supplied token, with no token
     * request. The params are ordered: path, URL, token. It reads its own isOrigin.
     */
    private class UploadImgToH5Task extends AsyncTask<String, Void, JSONObject> {

        /**
         * Separate from the outer field; uploadImgH5 sets it before execute and doInBackground
         * reads it.
         */
        private boolean isOrigin;

        @Override
        protected void onPreExecute() {
            httpResponse.onStart();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;

            try {
                // The raw path is used without FileTools.toPath, unlike UploadPhotoTask.
                File file = new File(params[0]);
                File toFile = file;
                // With isOrigin set, the source is uploaded untouched, with no rotation step as in
                // getToFile.
                if (!isOrigin) {
                    LogUtil.d("path: {}", file.getName());
                    // Cached under the file cache, not the image cache, by the MD5 of the name.
                    // The image is resized on every upload, so an existing copy with the same
                    // name is overwritten.
                    toFile = new File(AppTools.getFileCachePath(), Md5Utils.encrypt(file.getName()));
                    if (!toFile.exists()) {
                        toFile.createNewFile();
                    }
                    ImageTools.resizeImageExByConfig(params[0], toFile.getAbsolutePath());
                } else {
                    LogUtil.d("path: {}", params[0]);
                }
                if (toFile.exists()) {
                    JSONObject object = new JSONObject();
                    // params[2] is the token and params[1] the upload URL, matching the order used
                    // by uploadImgH5.
                    object.put("token", params[2]);
                    HttpRequest request = new HttpRequest(context);
                    request.uploadFile(params[1], object, toFile.getAbsolutePath());
                    res = request.start();
                    if (res.getInt("httpStatusCode") == 200) {
                        // The resized copy is removed only after a 200; on any failure it stays in
                        // the file cache.
                        if (!toFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                            toFile.delete();
                        }
                        netExecuteInBackground(res.getJSONObject("httpRetJson"));
                    } else {
                        if (NetUtils.server5XXError(res.getInt("httpStatusCode"))) {
                            MobclickAgent.onEvent(context, "QiniuUploadFailure");
                        }
                    }

                } else {
                    if (!IxvirioUtils.getExternalStorageState()) {
                        IxvirioUtils.showSDCardUnMountedToast(context);
                    } else if (file.isFile()) {
                        if (file.length() > IxvirioUtils.getExternalStorageAvailableSize()) {
                            IxvirioUtils.showSDCardNoEnoughToast(context);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }


        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                if (response != null) {
                    int status = response.getInt("httpStatusCode");
                    if (status == 200) {
                        JSONObject object = response.getJSONObject("httpRetJson");
                        final JSONObject resObj = new JSONObject();
                        resObj.put("url", object.getString("base_url") + object.getString("key"));
                        resObj.put("key", object.getString("key"));
                        resObj.put("width", object.optInt("width"));
                        resObj.put("height", object.optInt("height"));

                        if (httpResponse != null) {
                            httpResponse.onSuccess(resObj);
                        }
                        netFinishedInForeground(object);
                    } else {
                        handleServerError(response.getJSONObject("httpRetJson"));
                    }
                } else {
                    // 本地文件损坏或不存在
                    if (httpResponse != null) {
                        httpResponse.onError(0);
                    }
                }

            } catch (JSONException e) {
                httpResponse.onError(0);
                LogUtil.e(e.getMessage());
            }

            super.onPostExecute(response);
        }

    }

}
