/*
 * Serves a JavaScript bridge call that uploads photos. action parses the JSON params, then opens
 * either the camera (type 0) or a file picker limited to num files, and hands the chosen paths to
 * uploadFile. uploadFile builds a QNMultiRequest whose per-file pre-processor resizes and
 * recompresses or rotates each image into the app cache, fetches an upload token when the uploader
 * asks for one, and starts an asynchronous upload. The listener shows a blocking loader on start.
 * On completion it replies to the page with a JSON array of uploaded image URLs, and on failure
 * with an error JSON. Its loader and reply steps are skipped once the hosting activity is
 * finishing.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.dorrotro.common.api.http.UploadTokenApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.CameraHelper;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.uploader.UploadManager;
import com.dorrotro.lib.uploader.UploadResponse;
import com.dorrotro.lib.uploader.impl.qiniu.QNMultiRequest;
import com.dorrotro.lib.uploader.listener.SimpleMultiUploadListener;
import com.dorrotro.lib.uploader.process.MultiFilePreProcessor;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.ImageUtils;
import com.dorrotro.lib.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsUploadPhotoApi extends BaseJsBridgeApi {
    /**
     * 相机帮助类
     */
    private final CameraHelper cameraHelper = new CameraHelper();
    /**
     * 相册帮助类
     */
    private final FileExplorerHelper fileExplorerHelper = new FileExplorerHelper();


    @Override
    public boolean action(Context context, String actionName, JsBridgeCallback callback, SparseArray<Object> positionArray) {
        // The base action runs before params, a base-class field, is read below.
        super.action(context, actionName, callback, positionArray);
        // Only a live BaseCompatActivity can host the camera, picker and loader. Any other context
        // falls through to return false without calling the callback.
        if(context instanceof BaseCompatActivity && !((BaseCompatActivity) context).isFinishing()){
            if(StringUtils.isEmpty(params)){
                callback.onResult(createCallbackData(createErrorJson("params = null")));
                return true;
            }else {
                try {
                    JSONObject paramsObject = new JSONObject(params);
                    final int selectNum = paramsObject.optInt("num", 0);
                    final int selectType = paramsObject.optInt("type", 0);
                    final int width = paramsObject.optInt("width", 0);
                    final int height = paramsObject.optInt("height", 0);
                    final int quality = paramsObject.optInt("quality", 0);
                    // Every missing key reads as 0, including format, since org.json optInt
                    // returns 0 without a default. So format 0 later means JPEG, and width, height
                    // or quality of 0 disables resizing.
                    final int format = paramsObject.optInt("format");
                    // Type 0 opens the camera and any other value opens the file picker. selectNum
                    // only limits the picker, so the camera path always uploads exactly one file.
                    if(selectType == 0){
                        cameraHelper.start((BaseCompatActivity) context, (path) -> {
                            // An empty path is treated as the user cancelling, and the page gets
                            // an error reply instead of an upload.
                            if(!StringUtils.isEmpty(path)){
                                List<String> listPaths = new ArrayList<>();
                                listPaths.add(path);
                                uploadFile(listPaths, width, height, quality, format, new SimpleMultiUploadListener(){
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // Upload callbacks can arrive after the activity begins
                                        // finishing. In that case the loader is not shown, and the
                                        // completion and error handlers below send no reply at
                                        // all.
                                        if(!((BaseCompatActivity) context).isFinishing()){
                                            ((BaseCompatActivity) context).showBlockLoading();
                                        }
                                    }

                                    @Override
                                    public void onCompleted(List<String> files, List<UploadResponse> responses) {
                                        super.onCompleted(files, responses);
                                        if(!((BaseCompatActivity) context).isFinishing()){
                                            JSONArray array = new JSONArray();
                                            // One URL per response, in the order the uploader
                                            // reports them. For example, two picked files give a
                                            // two-element array.
                                            for (UploadResponse response : responses) {
                                                array.put(response.parseImageResult().getUrl());
                                            }
                                            // The reply is sent before the loader is hidden. The
                                            // picker branch's error handler hides the loader
                                            // first.
                                            callback.onResult(createCallbackData(createSuccessJson(array)));
                                            ((BaseCompatActivity) context).hideBlockLoading();
                                        }
                                    }

                                    @Override
                                    public void onError(String file, UploadException error, int status) {
                                        super.onError(file, error, status);
                                        if(!((BaseCompatActivity) context).isFinishing()){
                                            callback.onResult(createCallbackData(createErrorJson(error.getMessage())));
                                            ((BaseCompatActivity) context).hideBlockLoading();
                                        }
                                    }
                                });
                            }else {
                                callback.onResult(createCallbackData(createErrorJson("user cancel, path = null")));
                            }
                        });
                    }else{
                        fileExplorerHelper.start((BaseCompatActivity) context, selectNum, new FileExplorerHelper.OnResultListener() {
                            @Override
                            public void onResult(List<FileExplorerHelper.ExploreFile> result) {
                                // A null or empty selection gets the same cancel error as an empty
                                // camera path. This also guarantees that uploadFile never receives
                                // an empty list.
                                if(result == null || result.isEmpty()){
                                    callback.onResult(createCallbackData(createErrorJson("user cancel, path = null")));
                                }else {
                                    List<String> listPaths = new ArrayList<>();
                                    for (FileExplorerHelper.ExploreFile file : result) {
                                        // Each picked file's path goes through FileTools.toPath
                                        // before being queued, so the upload works on plain path
                                        // strings.
                                        listPaths.add(FileTools.toPath(file.getPath()));
                                    }
                                    uploadFile(listPaths, width, height, quality, format, new SimpleMultiUploadListener(){
                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            if(!((BaseCompatActivity) context).isFinishing()){
                                                ((BaseCompatActivity) context).showBlockLoading();
                                            }
                                        }

                                        @Override
                                        public void onCompleted(List<String> files, List<UploadResponse> responses) {
                                            super.onCompleted(files, responses);
                                            if(!((BaseCompatActivity) context).isFinishing()){
                                                JSONArray array = new JSONArray();
                                                for (UploadResponse response : responses) {
                                                    array.put(response.parseImageResult().getUrl());
                                                }
                                                callback.onResult(createCallbackData(createSuccessJson(array)));
                                                ((BaseCompatActivity) context).hideBlockLoading();
                                            }
                                        }

                                        @Override
                                        public void onError(String file, UploadException error, int status) {
                                            super.onError(file, error, status);
                                            if(!((BaseCompatActivity) context).isFinishing()){
                                                ((BaseCompatActivity) context).hideBlockLoading();
                                                // The loader is hidden before the reply here, the
                                                // reverse of the completion handler's order.
                                                callback.onResult(createCallbackData(createErrorJson(error.getMessage())));
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // This catches JSON parsing errors and anything thrown while starting the
                    // camera or picker. Each is logged and returned to the page as an error JSON.
                    LogUtil.e(e.getMessage());
                    callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
                }
                // Once a live activity is present, the call counts as handled even when it ended
                // in an error reply.
                return true;
            }
        }
        return false;
    }

    /**
     * The returned string is whatever uploadAsync gives back. Both callers in action ignore it and
     * rely on the listener instead.
     */
    private String uploadFile(List<String> listPaths, int width, int height, int quality, int format, SimpleMultiUploadListener listener) {
        LogUtil.d("width:{} height:{} quality:{}", width, height, quality);
        QNMultiRequest request = new QNMultiRequest();
        request.setThreshold(Integer.MAX_VALUE);
        request.setFiles(listPaths);
        request.setFilePreProcessor(new MultiFilePreProcessor() {
            @Override
            public File process(final File file, int status) {
                // Each processed file gets a fresh, time-based name in the app file cache, so the
                // original image is never overwritten.
                String outputPath = AppTools.getFileCachePath() + File.separator + TimeTools.getNowImageName();
                // Resizing needs all three values to be non-zero. For example, width 800, height
                // 600 and quality 0 skip resizing and take the rotation branch instead.
                if(width != 0 && height != 0 && quality !=0){
                    Bitmap.CompressFormat compressFormat;
                    // Format 1 selects PNG, format 2 selects WEBP, and any other value, including
                    // the default 0, selects JPEG.
                    if(1 == format){
                        compressFormat = Bitmap.CompressFormat.PNG;
                    }else if(2 == format){
                        compressFormat = Bitmap.CompressFormat.WEBP;
                    }else{
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    }
                    ImageTools.resizeImageEx(file.getAbsolutePath(), outputPath, width, height, quality, compressFormat);
                }else {
                    // Without resizing, an image is rewritten only when its rotation degree is
                    // positive. Otherwise the original file is uploaded as is.
                    final int rotate = ImageUtils.getRotateDegree(file.getAbsolutePath());
                    if(rotate > 0){
                        if(!ImageTools.rotateOriginImage(file.getAbsolutePath(), outputPath)){
                            // If rotating fails, the original file's path is uploaded instead.
                            outputPath = file.getPath();
                        }else{
                            AppTools.getAppCache().cacheToDisc(file.getAbsolutePath(), outputPath);
                        }
                    }else{
                        outputPath = file.getAbsolutePath();
                    }
                }
                LogUtil.d("outputPath:{}", outputPath);
                // If nothing was written at outputPath, for instance because resizing failed, the
                // unmodified input file is uploaded.
                return FileUtils.isFileExists(outputPath)? new File(outputPath) : file;
            }

            @Override
            public List<String> process(List<String> files) {
                // The whole-list hook passes the list through unchanged, so all image work happens
                // in the per-file hook above.
                return files;
            }
        });
        // The upload server address is looked up from the HTTP executor under the key "qiniuURL".
        request.setServerUrl(AppTools.getNetExecutors().getHttpExecutor().getServerAddress("qiniuURL"));
        // The token is fetched synchronously inside this supplier, so it is requested only when
        // the uploader asks for it.
        request.setToken(() ->{
            UploadTokenApi api = new UploadTokenApi();
            try {
                return api.syncGetUploadUserToken("mixer");
            } catch (Exception e) {
                // A token failure is first reported to the listener against the first path, with
                // status 0, and then rethrown to the uploader. listPaths.get(0) is valid because
                // both callers pass a non-empty list.
                listener.onError(listPaths.get(0), new UploadException(e.getMessage()), 0);
                throw e;
            }
        });
        return UploadManager.getInstance().uploadAsync(request, listener, null);
    }

    @Override
    public String apiName() {
        // This is the route name under which the bridge dispatches calls to this handler.
        return "utils/uploadPhoto";
    }
}
