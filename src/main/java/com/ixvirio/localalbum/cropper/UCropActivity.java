/*
 * Crops one image described by the launching intent and hands the result straight back to the
 * caller. The intent is read through `Router` into a `CropStation` that supplies the image path,
 * the output width and height, and a dark-mode flag. A bare path is turned into a file `Uri`. The
 * path and flag feed `CropHelper`'s default options, and positive width and height values cap the
 * output size. Every outcome calls `finish()`: success returns `RESULT_OK` with the cropped `Uri`
 * as intent data, while a crop failure or an empty path returns `RESULT_CANCELED`.
 */
package com.ixvirio.localalbum.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.localalbum.CropStation;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.localalbum.R;

/**
 * 裁剪页面
 * 直接裁剪图片并返回结果
 */
public class UCropActivity extends BaseCompatActivity {

    /**
     * Created in `onCreate` before any crop starts; `onActivityResult` null-checks it before
     * forwarding.
     */
    private CropHelper cropHelper;
    private boolean isDarkMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucrop);

        cropHelper = new CropHelper(this);
        CropStation cropStation = Router.LocalAlbum.getCropStation(getIntent());
        int width = cropStation.getOutWidth();
        int height = cropStation.getOutHeight();
        isDarkMode = cropStation.getDarkMode();
        String path = cropStation.getImagePath();
        if (!StringUtils.isEmpty(path)) {
            if (!path.startsWith("file:")) {
                path = "file://" + path;
            }
            CropOptions.Builder builder = CropOptions.newBuilder(cropHelper.getDefaultOption(Uri.parse(path), isDarkMode));
            // Each output dimension is set only when it is positive. Otherwise the default
            // option's value for that dimension stands.
            if (width > 0 || height > 0) {
                if (width > 0) {
                    builder.maxSizeX(width);
                }
                if (height > 0) {
                    builder.maxSizeY(height);
                }
            }
            // On success the cropped `Uri` travels back as the result intent's data; on failure
            // the caller only sees a cancel with no data.
            cropHelper.startCrop(builder.build(), new CropHelper.CropCallback() {
                @Override
                public void onCroppedSuccess(Uri resultUri) {
                    Intent data = new Intent();
                    data.setData(resultUri);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }

                @Override
                public void onCropFailure(Throwable e) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
        } else {
            // With no image path there is nothing to crop, so the page closes immediately as
            // cancelled.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the helper after the base class has seen it.
        if(cropHelper != null){
            cropHelper.onResultAction(requestCode, resultCode, data);
        }
    }
}
