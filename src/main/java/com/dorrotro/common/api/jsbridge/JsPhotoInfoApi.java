/*
 * Answers the JS bridge call "utils/getImageInfo" with the width, height, size and type of a local
 * image. The JSON params carry a "uri", which is converted to a file path. A blocking loader is
 * shown, and the file is checked and measured on a background executor. The answer is posted back
 * on the main thread, where the loader is hidden and the callback fires. Empty params, a missing
 * uri, a missing file, a zero size and parse errors all come back through the same callback as
 * error JSON.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前图片地址信息
 */
public class JsPhotoInfoApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "utils/getImageInfo";
    }

    @Override
    public boolean action(final Context context, String uri, final JsBridgeCallback callback, SparseArray<Object> values) {
        // The base call runs first; params is only read after it.
        super.action(context, uri, callback, values);
        // Only a live BaseCompatActivity can host the loader and receive results. Any other
        // context, or one that is finishing, returns false without invoking the callback.
        if (!(context instanceof BaseCompatActivity)) {
            return false;
        }
        final BaseCompatActivity activity = (BaseCompatActivity) context;
        if (activity.isFinishing()) {
            return false;
        }

        if (StringUtils.isEmpty(params)) {
            callback.onResult(createCallbackData(createErrorJson("params = null")));
            return true;
        }

        try {
            JSONObject json = new JSONObject(params);
            // A missing "uri" key becomes an empty string and so takes the "uri = null" error
            // branch below.
            final String tempUri = json.optString("uri", "");
            if (!StringUtils.isEmpty(tempUri)) {
                final String path = FileTools.toPath(tempUri);
                // The loader is shown before the work is queued. Each main-thread branch and the
                // catch block hide it again, unless the activity has begun finishing by then.
                if (!((BaseCompatActivity) context).isFinishing()) {
                    ((BaseCompatActivity) context).showBlockLoading();
                }
                // The file check and image read run off the main thread. The method returns true
                // at once, and the result arrives later through the callback.
                AppTools.getAppExecutors().backThread().execute(() -> {
                    if (FileUtils.isFileExists(path)) {
                        final ImageTools.ImageSize imageSize = ImageTools.getImageSize(path);
                        AppTools.getAppExecutors().mainThread().execute(() -> {
                            // If the activity began finishing while the work ran, no callback is
                            // sent.
                            if (!((BaseCompatActivity) context).isFinishing()) {
                                ((BaseCompatActivity) context).hideBlockLoading();
                                // A size of zero or less is reported as an error instead of a
                                // result.
                                if (imageSize.getSize() > 0) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("width", imageSize.getWidth());
                                        object.put("height", imageSize.getHeight());
                                        object.put("size", imageSize.getSize());
                                        object.put("type", imageSize.getType());
                                    } catch (JSONException e) {
                                        // A failed put is only logged, so the success reply may
                                        // carry a partial object.
                                        LogUtil.e(e.getMessage());
                                    }
                                    callback.onResult(createCallbackData(createSuccessJson(object)));
                                } else {
                                    callback.onResult(createCallbackData(createErrorJson("base64 size = 0")));
                                }
                            }
                        });
                    } else {
                        AppTools.getAppExecutors().mainThread().execute(() -> {
                            if (!((BaseCompatActivity) context).isFinishing()) {
                                callback.onResult(createCallbackData(createErrorJson("uri no exists")));
                                ((BaseCompatActivity) context).hideBlockLoading();
                            }
                        });
                    }
                });
            } else {
                callback.onResult(createCallbackData(createErrorJson("uri = null")));
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            if (!activity.isFinishing()) {
                callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
                // Reached when parsing, path conversion or queuing throws, possibly after the
                // loader was already shown.
                activity.hideBlockLoading();
            }
        }

        return true;
    }
}
