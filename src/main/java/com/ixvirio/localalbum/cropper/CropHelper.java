/*
 * Starts a square uCrop session for an image and passes the cropped result to a callback. Options
 * come from a static builder shared by every helper, which getDefaultOption fills with colors and
 * a fresh destination in the image cache directory; making a destination first empties that
 * directory. startCrop stores the callback, turns the options into uCrop settings and launches
 * from the Activity or Fragment given to the constructor. The host then forwards its
 * onActivityResult arguments to onResultAction.
 */
package com.ixvirio.localalbum.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.common.utils.StatusBarUtil;
import com.ixvirio.app.feature.skinlib.SkinManager;
import com.ixvirio.localalbum.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

@Deprecated
public class CropHelper {

    public static final int DEFAULT_CROP_QUALITY = 100;
    public static final int DEFAULT_MAX_SIZE = 1280;
    /**
     * Static and mutable: every helper sets colors, source and destination on this same builder,
     * so values carry over between calls.
     */
    public static final CropOptions.Builder sDefaultOptionBuilder = CropOptions.newBuilder()
            .compressQuality(DEFAULT_CROP_QUALITY)
            .maxSizeX(DEFAULT_MAX_SIZE)
            .maxSizeY(DEFAULT_MAX_SIZE);
    private static final String TEMP_CROP_IMG_SUFFIX = "TempCropImage.jpg";

    private Activity mAct;
    private Fragment mFragment;
    private Context mContext;
    private CropOptions mDefaultOptions;
    private CropCallback mCallback;

    public CropHelper(Activity act) {
        mAct = act;
        mContext = act;
    }

    public CropHelper(Fragment fragment) {
        mFragment = fragment;
        // Fragment.getContext returns null before the fragment is attached, and getDefaultOption
        // reads a color through this context.
        mContext = fragment.getContext();
    }

    /**
     * 获取默认的裁切参数,可以根据实际情况在返回的参数上进行修改
     */
    public CropOptions getDefaultOption(Uri source, boolean isDarkMode) {

        // Colors are applied only on this helper's first call; later calls keep what the shared
        // builder holds, so a changed isDarkMode has no effect on the same helper.
        if (mDefaultOptions == null) {
            int defaultBgColor = SkinManager.getInstance().getSkinCompatResources().getColor(R.color.bg_title_bar);
            int widgetColor = ContextCompat.getColor(mContext,R.color.white);
            int statusBarColor = StatusBarUtil.calculateStatusColor(defaultBgColor, 112);

            sDefaultOptionBuilder.toolbarColor(isDarkMode ? Color.parseColor("#191919") : defaultBgColor)
                    .toolbarWidgetColor(widgetColor)
                    .statusBarColor(statusBarColor);
        }

        // The name is the current time in milliseconds followed by TempCropImage.jpg, and creating
        // it wipes the cache directory, including any earlier crop result.
        File file = createTempFileAndDelOldTempFile(System.currentTimeMillis() + TEMP_CROP_IMG_SUFFIX);

        mDefaultOptions = sDefaultOptionBuilder.destination(Uri.fromFile(file)).source(source).build();
        return mDefaultOptions;
    }

    /**
     * 获取一个临时文件进行操作，每次获取临时文件都将清理掉其他历史临时文件
     */
    private File createTempFileAndDelOldTempFile(String tempFileName){
        File dir = new File(AppTools.getImageCachePath());
        if(dir.exists()){
            // listFiles returns null on an I/O error, and the loop is then skipped.
            if(dir.listFiles() != null){
                for(File file:dir.listFiles()){
                    file.delete();
                }
            }
        }else{
            dir.mkdirs();
        }


        return new File(dir, tempFileName);
    }

    /**
     * 执行裁切（裁切后的图片在onActivityResult回调中获取）
     */
    public void startCrop(CropOptions options, CropCallback callback) {

        mCallback = callback;
        // Without a destination uCrop has nowhere to write, so a temp file is made the same way as
        // in getDefaultOption.
        if (options.getDestination() == null) {
            //默认命名为jpg
            options.setDestination(Uri.fromFile(createTempFileAndDelOldTempFile(System.currentTimeMillis() + TEMP_CROP_IMG_SUFFIX)));
        }

        UCrop.Options cropOption = new UCrop.Options();
        cropOption.setShowCropGrid(false);
        cropOption.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        cropOption.setHideBottomControls(true);
        cropOption.setLogoColor(Color.BLACK);

        //各标签页允许的手势：缩放页只允许缩放，旋转页和比例页不允许手势
        cropOption.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE);

        cropOption.setCompressionQuality(options.getCompressQuality());
        cropOption.setToolbarColor(options.getToolbarColor());
        cropOption.setStatusBarColor(options.getStatusBarColor());
        cropOption.setToolbarWidgetColor(options.getToolbarWidgetColor());

        // With the default options, the 1:1 ratio plus the per-axis limit gives a square JPEG of
        // at most 1280 by 1280.
        UCrop uCrop = UCrop.of(options.getSource(), options.getDestination())
                .withAspectRatio(1, 1)
                .withMaxResultSize(options.getMaxSizeX(), options.getMaxSizeY())
                .withOptions(cropOption);
        // Only one of mAct and mFragment is set by the constructors, so the Fragment path runs
        // exactly when the helper was built from a Fragment.
        if (mAct != null) {
            uCrop.start(mAct);
        } else {
            uCrop.start(mContext, mFragment);
        }
    }

    public void onResultAction(int requestCode, int resultCode, Intent data) {
        // A null Intent is reported as a failure whatever the result code, so a cancel that
        // returns no data also reaches onCropFailure.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // Other request codes, OK results without an output Uri, and result codes other
                // than OK and RESULT_ERROR produce no callback.
                if(requestCode == UCrop.REQUEST_CROP){
                    Uri resultUri = UCrop.getOutput(data);
                    if(resultUri != null){
                        if(mCallback != null){
                            mCallback.onCroppedSuccess(resultUri);
                        }
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                if(cropError!= null){
                    LogUtil.e(cropError,"CropError");
                    if(mCallback != null){
                        mCallback.onCropFailure(cropError);
                    }
                }else{

                    // An error result with no Throwable attached is only logged, and the callback
                    // is not told.
                    LogUtil.e("unexpected crop error");
                }

            }
        }else{
            if (mCallback != null) {
                mCallback.onCropFailure(new Exception("crop error data is null"));
            }

            LogUtil.e("crop error data is null");
        }
    }


    /**
     * 裁剪回调
     */
    public interface CropCallback {
        void onCroppedSuccess(Uri uri);

        void onCropFailure(Throwable err);
    }
}
