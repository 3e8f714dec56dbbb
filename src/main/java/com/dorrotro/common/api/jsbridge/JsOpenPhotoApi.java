/*
 * Lets the page take a photo with the camera or pick images from a custom gallery, under
 * utils/openPhoto. The params type selects the path: 0 starts cameraHelper, anything else starts
 * fileExplorerHelper with a count. Each helper reports later through a lambda, which turns file
 * paths into URIs and sends them to jsCallback as a JSON array, or sends a cancel error when
 * nothing came back.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.CameraHelper;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调用系统拍照功能或图库
 */
public class JsOpenPhotoApi extends BaseJsBridgeApi {

    /**
     * Both helpers are created once per API instance and reused by every call on it.
     */
    private final CameraHelper cameraHelper;
    private final FileExplorerHelper fileExplorerHelper;

    public JsOpenPhotoApi() {
        super();
        this.cameraHelper = new CameraHelper();
        this.fileExplorerHelper = new FileExplorerHelper();
    }

    @Override
    public String apiName() {
        return "utils/openPhoto";
    }


    @Override
    public boolean action(Context context, String uri, JsBridgeCallback jsCallback, SparseArray<Object> transParams) {
        super.action(context, uri, jsCallback, transParams);
        if (!(context instanceof BaseCompatActivity) || ((BaseCompatActivity) context).isFinishing()) {
            return false;
        }

        if (StringUtils.isEmpty(params)) {
            jsCallback.onResult(createCallbackData(createErrorJson("params = null")));
            return true;
        }

        try {
            JSONObject jsonParams = new JSONObject(params);
            // num defaults to 0 and is used only on the gallery path, where it is passed to
            // fileExplorerHelper.start.
            int num = jsonParams.optInt("num", 0);
            int type = jsonParams.optInt("type", 0);// 	0-调用系统拍照功能，非0-调用自定义图库功能
            if (0 == type) {
                // The lambda gets one path; an empty one means no photo was taken and is reported
                // as a user cancel.
                cameraHelper.start((BaseCompatActivity) context, path -> { //调用系统拍照功能
                            if (StringUtils.isEmpty(path)) {
                                //通知错误信息
                                jsCallback.onResult(createCallbackData(createErrorJson("user cancel, path = null")));
                            } else {
                                JSONArray array = new JSONArray();
                                // Paths become URIs through FileTools.toUri, so JS receives an
                                // array under "data" even for a single photo.
                                array.put(FileTools.toUri(path));
                                //通知成功
                                jsCallback.onResult(createCallbackData(createSuccessJson(array)));
                            }
                        }
                );
            } else {  //调用自定义图册
                fileExplorerHelper.start((BaseCompatActivity) context, num, files -> {
                            // A null or empty selection gets the same cancel error as the camera
                            // path.
                            if (null == files || files.isEmpty()) {
                                //通知错误信息
                                jsCallback.onResult(createCallbackData(createErrorJson("user cancel, path = null")));
                            } else {
                                JSONArray array = new JSONArray();
                                for (FileExplorerHelper.ExploreFile file : files) {
                                    array.put(FileTools.toUri(file.getPath()));
                                }
                                //通知成功
                                jsCallback.onResult(createCallbackData(createSuccessJson(array)));
                            }
                        }
                );
            }
        } catch (Exception exception) {
            // Errors here come from parsing params or starting a helper; results the lambdas
            // deliver later are not covered by this catch.
            LogUtil.e(exception.getMessage());
            //通知错误信息
            jsCallback.onResult(createCallbackData(createErrorJson(exception.getMessage())));
        }

        // true is returned once a helper is started; the answer to JS arrives later through the
        // lambdas.
        return true;
    }

}
