/*
 * Serves the JS bridge call "utils/getRes" by letting the user add pictures from the camera or the
 * gallery and returning them to the page as Base64 data URIs. After the JSON params are checked
 * for "type" and "max", a bottom sheet offers two actions. The chosen helper reports paths
 * asynchronously. Each path is downsampled, JPEG-compressed and encoded, and the whole JSONArray
 * then goes to the callback. The static decode helpers shrink an image toward 480 by 800 before
 * compression, so the string size follows that box rather than the photo's full resolution.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.lib.R;
import com.dorrotro.common.tools.CameraHelper;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.NewFileExplorerHelper;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.widget.dialog.BottomSheet;
import com.dorrotro.lib.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加图片
 */
public class JsPhotoResApi extends BaseJsBridgeApi {

    @Override
    public String apiName() {
        return "utils/getRes";
    }

    /**
     * The helpers are created on first use in action and kept for later calls on this instance.
     * The camera helper is only created once the camera action is chosen.
     */
    private FileExplorerHelper fileExplorerHelper;
    private NewFileExplorerHelper newFileExplorerHelper;
    private CameraHelper cameraHelper;

    @Override
    public boolean action(final Context context, String uri, final JsBridgeCallback callback, SparseArray<Object> values) {
        super.action(context, uri, callback, values);
        // Non-activity or finishing contexts return false with no callback, since the sheet and
        // helpers need a live BaseCompatActivity.
        if (context instanceof BaseCompatActivity) {
            if (((BaseCompatActivity) context).isFinishing()) {
                return false;
            }
        } else {
            return false;
        }

        if (StringUtils.isEmpty(params)) {
            callback.onResult(createCallbackData(createErrorJson("params = null")));
            return true;
        }
        try {
            LogUtil.d("params:  {}", params);
            JSONObject json = new JSONObject(params);
            // "type" is required but not otherwise used
            json.getString("type");
            // getInt throws when "max" is missing or not numeric, and the catch turns that into an
            // error reply. The value is passed on to whichever gallery helper runs.
            final int max = json.getInt("max");

            if (fileExplorerHelper == null) {
                fileExplorerHelper = new FileExplorerHelper();
            }
            if (newFileExplorerHelper == null) {
                newFileExplorerHelper = new NewFileExplorerHelper();
            }
            // The sheet is only shown here. The callback is invoked later from the chosen action,
            // and nothing is sent if neither action is picked.
            new BottomSheet.BottomActionSheetBuilder(context).addAction(R.string.common_image_take_photo, (dialog, which) -> {
                dialog.dismiss();
                if (cameraHelper == null) {
                    cameraHelper = new CameraHelper();
                }
                // The camera reports a single path. An empty path becomes the error "null".
                cameraHelper.start((BaseCompatActivity) context, path -> {
                    if (!StringUtils.isEmpty(path)) {
                        JSONArray array = new JSONArray();
                        // The reply is an array in both actions, here with a single element.
                        array.put(imageToBase64New(path));
                        callback.onResult(createCallbackData(createSuccessJsonResult(array)));
                    } else {
                        callback.onResult(createCallbackData(createErrorJson("null")));
                    }
                });
            }).addAction(R.string.common_image_pick_photo, (dialog, which) -> {
                dialog.dismiss();
                // Below API level 33 (Android 13), the older helper is used and its entries are
                // read through getPath. From 33 on, the newer helper yields path strings directly.
                if (Build.VERSION.SDK_INT < 33) {
                    fileExplorerHelper.start((BaseCompatActivity) context, max, exploreFiles -> {
                        // A null or empty selection is reported as the error "null", as in the
                        // camera branch.
                        if (null != exploreFiles && !exploreFiles.isEmpty()) {//解析图片集合
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < exploreFiles.size(); i++) {
                                array.put(imageToBase64New(exploreFiles.get(i).getPath()));
                            }
                            callback.onResult(createCallbackData(createSuccessJsonResult(array)));
                        } else {
                            callback.onResult(createCallbackData(createErrorJson("null")));
                        }
                    });
                } else {
                    newFileExplorerHelper.start((BaseCompatActivity) context, max, exploreFiles -> {
                        if (null != exploreFiles && !exploreFiles.isEmpty()) {//解析图片集合
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < exploreFiles.size(); i++) {
                                array.put(imageToBase64New((exploreFiles.get(i))));
                            }
                            callback.onResult(createCallbackData(createSuccessJsonResult(array)));
                        } else {
                            callback.onResult(createCallbackData(createErrorJson("null")));
                        }
                    });
                }
            }).build().show();
        } catch (Exception e) {
            // Exceptions while reading params or building the sheet end as an error reply carrying
            // their message. Work inside the action callbacks runs later, outside this try.
            LogUtil.e(e.getMessage());
            callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }

        return true;
    }

    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //create a byte array

            data = new byte[is.available()];
            //read into byte array
            is.read(data);
            //convert byte array into base64 string
            result = Base64.encodeToString(data, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result == null ? null : "data:image/png;base64," + result;
    }

    private String imageToBase64New(String imagePath) {
        // Every picked or captured image goes through this downsample-and-compress path.
        return bitmapToString(imagePath);
    }

    //计算缩放比
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) { //Raw height and width of image
        // Compares the stored size in options with the requested box. It returns the smaller of
        // the two rounded ratios, or 1 when the image already fits. Example: a 1080x1920 photo
        // against 480x800 gives widthRatio round(2.25)=2 and heightRatio round(2.4)=2, so the
        // result is 2. A 400x600 image gives 1. BitmapFactory rounds a value such as 3 down to 2.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // The smaller ratio is used
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    //压缩图片
    public static Bitmap getSmallBitmap(String filePath) {
        // Decodes twice with the same options. The first pass only fills outWidth and outHeight;
        // the second decodes pixels at the computed sample size, with width 480 and height 800 as
        // the target.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decoding,  
        options.inJustDecodeBounds = true;//不获取图片，只获取图片的大小  
        // With inJustDecodeBounds set, this returns null and allocates no pixels; its only effect
        // is on options.
        BitmapFactory.decodeFile(filePath, options);
        // Calculate the scale.  
        options.inSampleSize = calculateInSampleSize(options, 480, 800); // Desired width and height  
        // The second decoding,  
        options.inJustDecodeBounds = false;
        // Returns null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(filePath, options);
    }

    //转字符串  
    public static String bitmapToString(String filePath) {
        // A null bitmap means the file could not be decoded, so null is returned instead of a data
        // URI.
        Bitmap bm = getSmallBitmap(filePath);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always compresses as JPEG at quality 40, whatever the source format.
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] byteArray = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and the result is prefixed with a
        // fixed data-URI header.
        return "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    @Override
    public boolean isInternal() {
        return true;
    }
}
