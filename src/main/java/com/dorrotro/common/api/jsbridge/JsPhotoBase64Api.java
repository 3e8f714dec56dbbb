/*
 * Returns an image named by a URI in params as a Base64 string, under utils/getImageBase64. When
 * width, height and quality are all non-zero, the image is resized and re-encoded into a new cache
 * file; otherwise it is only rotated when ImageUtils reports a rotation, or sent as is. The work
 * runs on a background executor while a blocking loader is shown, and results, size-limit and
 * missing-file errors included, are posted to the main thread and delivered only while the
 * activity is not finishing.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Base64Utils;
import com.dorrotro.lib.utils.FileIOUtils;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.ImageUtils;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.StringUtils;

import java.io.File;

import org.json.JSONObject;

public class JsPhotoBase64Api extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "utils/getImageBase64";
    }

    /**
     * js 传入一张图，在客户端按需压缩或旋转后，返回图片的 base64
     */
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
            String inUri = jsonParams.optString("uri", "");
            // optInt gives 0 for a missing width, height or quality; format defaults to -1, which
            // means detect from the file.
            int scaleW = jsonParams.optInt("width");
            int scaleH = jsonParams.optInt("height");
            int quality = jsonParams.optInt("quality");
            int formatNum = jsonParams.optInt("format", -1);
            if (!StringUtils.isEmpty(inUri)) {

                // inPath is resolved here, before the background task, and the task reuses it.
                String inPath = FileTools.toPath(inUri);

                // Loading is shown before the work is queued; each branch below hides it on the
                // main thread, but only while the activity is still alive.
                if (!((BaseCompatActivity) context).isFinishing()) {
                    ((BaseCompatActivity) context).showBlockLoading();
                }
                // File checks, rotation, resizing and encoding all run on backThread, so the
                // method returns true before any answer exists.
                AppTools.getAppExecutors().backThread().execute(() -> {
                    //在用户直接拿图的情况下，图片是有可能不存在的
                    if (FileUtils.isFileExists(inPath)) {
                        String outPath;
                        // Any zero among the three skips resizing: width 800, height 0, quality 80
                        // only checks rotation, while 800, 600, 80 resizes.
                        if (scaleW == 0 || scaleH == 0 || quality == 0) {
                            //h5如果不传入新的长宽或者质量，这说明不用压缩，只看看图片是否需要旋转
                            if (ImageUtils.getRotateDegree(inPath) > 0) {
                                // The rotated copy goes to a new file in the app cache folder,
                                // named by TimeTools; outPath stays inPath if rotation fails, so
                                // the unrotated original is sent.
                                String rotatePath = AppTools.getFileCachePath() + File.separator + TimeTools.getNowImageName();
                                outPath = inPath;
                                if (ImageTools.rotateOriginImage(inPath, rotatePath)) {
                                    //如果旋转成功，把图片存入缓存
                                    AppTools.getAppCache().cacheToDisc(Md5Utils.encrypt(rotatePath), rotatePath);
                                    outPath = rotatePath;
                                }
                            } else {
                                //不需要旋转，拿到原图base64
                                outPath = inPath;
                            }
                        } else {
                            outPath = AppTools.getFileCachePath() + File.separator + TimeTools.getNowImageName();
                            Bitmap.CompressFormat compressFormat;
                            // A negative format picks the encoder by substring match on
                            // ImageUtils.getImageType, and unknown types fall back to JPEG; format
                            // -1 on a PNG gives PNG output.
                            if (formatNum < 0) {
                                String type = ImageUtils.getImageType(inPath);
                                if (type.contains("JPEG")) {
                                    compressFormat = Bitmap.CompressFormat.JPEG;
                                } else if (type.contains("PNG")) {
                                    compressFormat = Bitmap.CompressFormat.PNG;
                                } else if (type.contains("WEBP")) {
                                    compressFormat = Bitmap.CompressFormat.WEBP;
                                } else {
                                    compressFormat = Bitmap.CompressFormat.JPEG;
                                }

                            } else {
                                // Any other non-negative value, such as 5, also gives JPEG.
                                compressFormat = 1 == formatNum ? Bitmap.CompressFormat.PNG : (2 == formatNum ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG);// format 0 =jpeg; 1 = png; 2 = webp。 jpeg 为默认值；
                            }

                            // Whether resizing worked is judged only by the file existence test
                            // below.
                            ImageTools.resizeImageEx(FileTools.toPath(inUri), outPath, scaleW, scaleH, quality, compressFormat);
                        }
                        if (FileUtils.isFileExists(outPath)) {//图片是否存在
                            // The whole output file is read into memory and encoded before its
                            // size is checked.
                            String base64 = new String(Base64Utils.encode(FileIOUtils.readFile2BytesByStream(outPath)));
                            AppTools.getAppExecutors().mainThread().execute(() -> {
                                // If the activity is finishing by now, no answer is sent and this
                                // code does not hide the loader.
                                if (!((BaseCompatActivity) context).isFinishing()) {
                                    ((BaseCompatActivity) context).hideBlockLoading();
                                    // maxLimit is 2,097,152 characters and the Base64 length must
                                    // be strictly below it; for plain Base64 of four characters
                                    // per three bytes, a 1,572,864-byte file gives exactly
                                    // 2,097,152 characters and is rejected.
                                    int maxLimit = 1024 * 1024 * 2;
                                    if (base64.length() > 0) {
                                        if (base64.length() < maxLimit) {
                                            jsCallback.onResult(createCallbackData(createSuccessJson(base64)));
                                        } else {
                                            //通知错误信息
                                            jsCallback.onResult(createCallbackData(createErrorJson("base64 string size = " + base64.length() + " too long")));
                                        }
                                    } else {
                                        //通知错误信息
                                        jsCallback.onResult(createCallbackData(createErrorJson("base64 string = " + 0)));
                                    }

                                }
                            });
                        } else {
                            // Reached when no output file exists after rotation or resizing.
                            AppTools.getAppExecutors().mainThread().execute(() -> {
                            if (!((BaseCompatActivity) context).isFinishing()) {
                                //通知错误信息
                                jsCallback.onResult(createCallbackData(createErrorJson("output no exists")));
                                ((BaseCompatActivity) context).hideBlockLoading();
                            }
                            });

                        }
                    } else {
                        // Reached when the input file is missing, e.g. a URI from JS that no
                        // longer points at a file.
                        AppTools.getAppExecutors().mainThread().execute(() -> {
                        if (!((BaseCompatActivity) context).isFinishing()) {
                            //通知错误信息
                            jsCallback.onResult(createCallbackData(createErrorJson("uri no exists")));
                            ((BaseCompatActivity) context).hideBlockLoading();
                        }
                        });
                    }

                });

            } else {
                //通知错误信息
                jsCallback.onResult(createCallbackData(createErrorJson("uri = null")));
            }
        } catch (Exception exception) {
            // Errors on the calling thread, such as bad params JSON, also hide the loader;
            // failures inside the background task are not caught here.
            LogUtil.e(exception.getMessage());
            if (!((BaseCompatActivity) context).isFinishing()) {
                //通知错误信息
                jsCallback.onResult(createCallbackData(createErrorJson(exception.getMessage())));
                ((BaseCompatActivity) context).hideBlockLoading();
            }
        }
        return true;
    }

}
