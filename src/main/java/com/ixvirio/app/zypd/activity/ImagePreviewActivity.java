/*
 * Shows one image full screen by loading it as a bitmap through Glide and handing it to a
 * LargeImageView, and a long press offers to save it. The URL comes from the launching intent and
 * is kept in imageUrl so that the save action downloads the same image again.
 */
package com.ixvirio.app.zypd.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.common.glide.listener.SimpleLoadingListener;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.AppUtils;
import com.shizhefei.view.largeimage.LargeImageView;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.zypd.dialog.CommonBottomDialog;

import java.util.List;

public class ImagePreviewActivity extends LoveTitleBarActivity {

    private LargeImageView ivPreview;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ivPreview = findViewById(R.id.iv_preview);
        ivPreview.setLongClickable(true);
        // Read before the load starts, and showMoreDialog reuses it for the download.
        imageUrl = Router.Zypd.getImagePreviewStation(getIntent()).getImageUrl();

        // The request is sized to 1080 by 1920 and started with submit instead of being bound to a
        // view, so the bitmap reaches the screen only through onLoadingComplete.
        GlideApp.with(this)
                .asBitmap()
                .load(new GlideUriBuilder(imageUrl).build())
                .addListener(new SimpleLoadingListener<Bitmap>(){

                    @Override
                    public void onLoadingStarted() {
                        super.onLoadingStarted();
                    }

                    @Override
                    public void onLoadingFailed(Exception e) {
                        super.onLoadingFailed(e);
                    }

                    @Override
                    public void onLoadingComplete(Bitmap resource) {
                        super.onLoadingComplete(resource);
                        ivPreview.setImage(resource);
                    }
                })
                .override(1080, 1920)
                .submit();
        // Returning true consumes the long press so no other long-click handling runs.
        ivPreview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showMoreDialog();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Bottom sheet with a single save entry, so position 0 is the only choice; the sheet closes
     * when the download listener reports completion, or on an outside touch or back press.
     */
    private void showMoreDialog() {
        CommonBottomDialog commonDialog = new CommonBottomDialog(this, "保存到手机");
        commonDialog.setItemClickListener(new CommonBottomDialog.ItemClickListener() {
            @Override
            public void itemClick(CommonBottomDialog dialog, List<CommonBottomDialog.TextBean> poplist, int position) {
                if (position == 0) {
                    // Uses the current foreground activity as the download's context.
                    ImageTools.downloadImage(AppUtils.currentActivity(), imageUrl, true, new SimpleLoadingListener() {
                        @Override
                        public void onLoadingComplete(Object resource) {
                            super.onLoadingComplete(resource);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(commonDialog)
                .show();
    }

    private String imageUrl;
}
