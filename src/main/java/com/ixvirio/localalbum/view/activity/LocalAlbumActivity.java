/*
 * Picks local photos in either single mode or multi mode and returns them to the caller as a
 * result intent. Settings come from a PickPhotoStation read from the launch intent.
 * FolderListManager and ImgListManager draw the folder and image lists, and LocalImgHelper loads
 * images and reports back through LocalImgListener. Multi mode keeps the current selection and an
 * "original image" list. Both lists are passed to ImagePreviewActivity under request 2732, and the
 * returned values replace them. Single mode returns one path directly, either after preview or
 * after cropping through CropHelper.
 */
package com.ixvirio.localalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrotro.common.event.ImagePreviewEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.localalbum.PickPhotoStation;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.alpha.AlphaImageButton;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.localalbum.R;
import com.ixvirio.localalbum.cropper.CropHelper;
import com.ixvirio.localalbum.cropper.CropOptions;
import com.ixvirio.localalbum.tool.LocalImgHelper;
import com.ixvirio.localalbum.view.manager.FolderListManager;
import com.ixvirio.localalbum.view.manager.ImgListManager;
import com.ixvirio.localalbum.view.manager.MultiPreviewManager;
import com.ixvirio.localalbum.view.manager.SinglePreviewManager;

import java.util.Collections;
import java.util.LinkedList;

public class LocalAlbumActivity extends LoveTitleBarActivity implements LocalImgHelper.LocalImgListener{

    private TextView mEnterBtn;
    private TextView mCountTv;
    private View mPreviewBtn;
    private AlphaImageButton leftBtn;
    /**
     * Both lists are created only in multi mode and stay null in single mode.
     */
    private LinkedList<String> mSelectedImg;
    private LinkedList<String> mOriginalImages;

    private boolean isDarkMode;

    private ImgListManager mImgListManager;
    private CropHelper mCropHelper;
    private LocalImgHelper mLocalImgHelper;
    private FolderListManager mFolderListManager;

    private PickPhotoStation mPickPhotoStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarDarkMode(this);
        // Every mode check below reads this station, so it must be set before initData and
        // bindViews.
        mPickPhotoStation = Router.LocalAlbum.getPickPhotoStation(getIntent());
        isDarkMode = mPickPhotoStation.getIsDarkMode();

        // The order matters: initData creates the managers and lists, bindViews uses them, and
        // loadData starts the image scan that fills them.
        initData();
        bindViews();
        loadData();

        mCropHelper = new CropHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate always sets dark mode, so the light theme is applied here.
        if (isDarkMode){
            StatusBarHelper.setStatusBarDarkMode(this);
        } else {
            StatusBarHelper.setStatusBarLightMode(this);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_local_album;
    }

    @Override
    public void back() {
        backAction(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2732 is the preview screen launched by previewImg; results without data are
        // ignored.
        if (requestCode == 2732 && data != null){
            if (isSingleMode()){
                if (resultCode == Activity.RESULT_OK){
                    String selectedImg = data.getStringExtra("selected_img");
                    boolean isOriImg = data.getBooleanExtra("is_original", false);
                    if (selectedImg != null){
                        Intent intent = new Intent();
                        intent.putExtra("selected_img", selectedImg);
                        intent.putExtra("is_original", isOriImg);
                        // Same result shape as selectImage, so the caller gets one format whether
                        // the image came from preview or crop.
                        intent.putExtra("new_is_single_mode", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            } else {
                String[] selectedImages = data.getStringArrayExtra("selected_img");
                String[] oriImg = data.getStringArrayExtra("original_images");
                // The preview result replaces the local selection before the result code is
                // checked, so a cancelled preview still keeps changes made there.
                mSelectedImg.clear();
                Collections.addAll(mSelectedImg, selectedImages);
                mOriginalImages.clear();
                if (oriImg != null){
                    Collections.addAll(mOriginalImages, oriImg);
                }
                if (resultCode == Activity.RESULT_OK && selectedImages.length > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("selected_img", selectedImages);
                    // One flag per selected image, in selection order: 0 if it is in the original
                    // list, otherwise -1. Example: selected [a, b] with originals [b] gives [-1,
                    // 0].
                    int[] oriArray = new int[mSelectedImg.size()];
                    for (int i = 0; i < mSelectedImg.size(); i++) {
                        if (mOriginalImages.contains(mSelectedImg.get(i))) {
                            oriArray[i] = 0;
                        } else {
                            oriArray[i] = -1;
                        }
                    }
                    intent.putExtra("original_images", oriArray);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // After a cancel the grid and bottom bar are redrawn to match the selection
                    // brought back from preview.
                    mImgListManager.refreshList();
                    mCountTv.setVisibility(mSelectedImg.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                    mCountTv.setText(String.valueOf(mSelectedImg.size()));
                    mEnterBtn.setEnabled(mSelectedImg.size() > 0);
                    mPreviewBtn.setEnabled(mSelectedImg.size() > 0);
                }
            }

        }

        // Crop results arrive here too, so every request is also forwarded to CropHelper.
        if (mCropHelper != null){
            mCropHelper.onResultAction(requestCode, resultCode, data);
        }
    }

    private void initData(){
        if (!isSingleMode()){
            mSelectedImg = new LinkedList<>();
            mOriginalImages = new LinkedList<>();
        }

        mFolderListManager = new FolderListManager();
        // Both list managers receive this activity in initData and only build their views later,
        // in bindViews.
        mFolderListManager.initData(this);

        mImgListManager = new ImgListManager();
        mImgListManager.initData(this);

        mLocalImgHelper = new LocalImgHelper(this, this);
    }

    private void bindViews(){
        mPreviewBtn = findViewById(R.id.btn_preview);
        mEnterBtn = findViewById(R.id.btn_enter);
        mCountTv = findViewById(R.id.tv_count);

        View vBottom = findViewById(R.id.rl_bottom_bar);
        mImgListManager.bindView();
        mFolderListManager.bindView();

        String enterText = getIntent().getStringExtra("enter_btn_text");
        if (!StringUtils.isEmpty(enterText)) {
            mEnterBtn.setText(enterText);
        }
        topBarLayout.removeAllLeftViews();
        // The top bar colors are set by hand from the dark-mode flag.
        topBarLayout.setBackgroundColor(Color.parseColor(isDarkMode ? "#191919" : "#ffffff"));
        topBarLayout.setTitleTextColor(Color.parseColor(isDarkMode ? "#D5D5D5" : "#333333"));
        Button rightBtn = topBarLayout.addRightTextButton(R.string.btn_cancel, R.id.ui_topbar_item_rgiht);
        rightBtn.setTextColor(Color.parseColor(isDarkMode ? "#808080" : "#000000"));
        // Cancel always finishes. The left arrow goes back to the folder list first, through
        // backAction(false).
        rightBtn.setOnClickListener(v -> backAction(true));

        leftBtn = topBarLayout.addLeftImageButton(R.drawable.ic_album_arrow_left, R.id.ui_topbar_item_left_back);
        leftBtn.setOnClickListener(v -> backAction(false));

        mEnterBtn.setOnClickListener(customClickListener);
        mPreviewBtn.setOnClickListener(customClickListener);

        if (isSingleMode()){
            vBottom.setVisibility(View.GONE);
        } else {
            // Only multi mode shows the bottom bar with a count, so mSelectedImg is non-null here.
            mCountTv.setVisibility(mSelectedImg.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            mCountTv.setText(String.valueOf(mSelectedImg.size()));
        }

    }

    private void loadData(){
        mLocalImgHelper.executeLocalImg(this);
    }

    private int getImgLimit(){
        return mPickPhotoStation.getImageCount();
    }

    public boolean isSingleMode(){
        // Crop-avatar mode counts as single mode, so a cropped avatar is returned as a single
        // image.
        return mPickPhotoStation.getSingleMode() || mPickPhotoStation.getCropAvatarModel();
    }

    public boolean needPreview(){
        // Preview is turned off in crop-avatar mode even when the station asks for it.
        return mPickPhotoStation.getNeedPreview() && !isCropAvatarModel();
    }

    private boolean needOriginalImage(){
        return mPickPhotoStation.getNeedOriginalImage();
    }

    public boolean isCropAvatarModel(){
        return mPickPhotoStation.getCropAvatarModel();
    }

    public void startCrop(Uri uri){
        CropOptions options;
        if (mPickPhotoStation.getCropOptions() != null) {
            // Options from the station are used as given and their source is overwritten.
            // Otherwise defaults are built for the current theme.
            options = (CropOptions) mPickPhotoStation.getCropOptions();
        } else {
            options = mCropHelper.getDefaultOption(null, isDarkMode);
        }
        options.setSource(uri);
        mCropHelper.startCrop(options, new CropHelper.CropCallback() {
            @Override
            public void onCroppedSuccess(Uri resultUri) {
                String path = resultUri.getPath();
                // A successful crop ends the activity through selectImage with the cropped file
                // path. Failures are ignored and the picker stays open.
                LocalAlbumActivity.this.selectImage(path);
                LogUtil.d("crop avatar path = {}", path);
            }

            @Override
            public void onCropFailure(Throwable t) {

            }
        });
    }

    public void selectImage(String path) {
        // A null path leaves the activity open with no result set.
        if (path != null) {
            Intent intent = new Intent();
            intent.putExtra("selected_img", path);
            intent.putExtra("is_original", false);
            intent.putExtra("new_is_single_mode", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void backAction(boolean finishActivity){
        // Back goes in two steps: from a folder's images to the folder list, then out of the
        // activity. The arrow is hidden on the folder list.
        if (finishActivity || mFolderListManager.isShow()){
            finish();
        } else {
            mFolderListManager.showFolderList();
            topBarLayout.setTitle(R.string.title_local_album);
            leftBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null in single mode.
     */
    public LinkedList<String> getSelectedImg() {
        return mSelectedImg;
    }

    public void removeSelectedImg(String uri) {
        // Absent URIs are ignored, so the counter and buttons change only on a real removal.
        if (mSelectedImg.contains(uri)){
            mSelectedImg.remove(uri);

            mCountTv.setVisibility(mSelectedImg.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            mCountTv.setText(String.valueOf(mSelectedImg.size()));

            mPreviewBtn.setEnabled(mSelectedImg.size() > 0);
            mEnterBtn.setEnabled(mSelectedImg.size() > 0);
        }
    }

    public boolean addSelectedImg(String uri) {
        // Checked before adding. Example: with a limit of 9 and 9 already selected, a toast is
        // shown and false is returned so the caller can leave the item unselected. Duplicates are
        // not checked.
        if (mSelectedImg.size() >= getImgLimit()){
            TipsToastTools.showErrorToastShort(this, getString(R.string.toast_image_select_limit, getImgLimit()));
            return false;
        }

        mSelectedImg.add(uri);

        mCountTv.setVisibility(mSelectedImg.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        mCountTv.setText(String.valueOf(mSelectedImg.size()));

        mPreviewBtn.setEnabled(mSelectedImg.size() > 0);
        mEnterBtn.setEnabled(mSelectedImg.size() > 0);

        return true;
    }

    public void openImgFolder(String title, LinkedList<String> images) {
        // Shows the chosen folder's images and brings back the arrow that backAction hides.
        mImgListManager.disPlayImage(images);
        topBarLayout.setTitle(title);
        leftBtn.setVisibility(View.VISIBLE);
    }

    public void previewImg(LinkedList<String> images, int currentIndex, boolean hasAddOriginalIcon) {
        // The image list is posted as a sticky ImagePreviewEvent instead of an intent extra;
        // ImagePreviewActivity unregisters it when destroyed.
        EventBus.postSticky(ImagePreviewEvent.class).onRecvImages(images);

        Intent intent = new Intent(this, ImagePreviewActivity.class);
        if (isSingleMode()) {
            // The manager is passed as a Class, which ImagePreviewActivity instantiates by
            // reflection; the choice decides how that screen returns its result.
            intent.putExtra(ImagePreviewActivity.KEY_MANAGER, SinglePreviewManager.class);
        } else {
            intent.putExtra(ImagePreviewActivity.KEY_MANAGER, MultiPreviewManager.class);
        }
        intent.putExtra(ImagePreviewActivity.KEY_CURRENT_INDEX, currentIndex);

        // Arrays are added only when non-empty, so the preview sees no extra rather than an empty
        // array.
        if (mSelectedImg != null && !mSelectedImg.isEmpty()) {
            intent.putExtra("selected_img", mSelectedImg.toArray(new String[mSelectedImg.size()]));
        }
        if (mOriginalImages != null && !mOriginalImages.isEmpty()) {
            intent.putExtra("original_images", mOriginalImages.toArray(new String[mOriginalImages.size()]));
        }
        intent.putExtra("image_count", getImgLimit());
        intent.putExtra("enter_btn_text", getIntent().getStringExtra("enter_btn_text"));
        intent.putExtra("need_original_image", needOriginalImage());
        intent.putExtra("need_original_all", hasAddOriginalIcon);

        startActivityForResult(intent, 2732);
    }

    @Override
    public void onImgLoadSuccess() {
        // The first display after loading shows every local image, not a single folder.
        mImgListManager.disPlayImage(mLocalImgHelper.getAllLocalImg());
        mFolderListManager.setFolders(mLocalImgHelper.getAllImgFolders());
    }

    @Override
    public void onImgLoadFailed() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_preview){
            // Previews only the current selection, starting at its first item, with the
            // original-image option enabled for all of them.
            if (mSelectedImg.size() > 0) {
                previewImg(mSelectedImg, 0, true);
            }
        } else if (viewId == R.id.btn_enter){
            Intent i = new Intent();
            i.putExtra("selected_img", mSelectedImg.toArray(new String[mSelectedImg.size()]));
            // Same 0/-1 original flags as in onActivityResult, built from the selection held here.
            int oriArray[] = new int[mSelectedImg.size()];
            for (int j = 0; j < mSelectedImg.size(); j++){
                if (mOriginalImages.contains(mSelectedImg.get(j))){
                    oriArray[j] = 0;
                } else {
                    oriArray[j] = -1;
                }
            }
            i.putExtra("original_images", oriArray);
            setResult(Activity.RESULT_OK, i);
            backAction(true);
        }
    }

}
