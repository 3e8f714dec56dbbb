/*
 * Runs the multi-select preview screen: a top bar with a position title and a check button, and a
 * bottom bar with an original-size toggle and an enter button. The starting selection and original
 * marks come from intent extras and live in two lists for the screen's life, while mCurrentImg
 * tracks the page shown and is what the check and original buttons act on. Enter returns both
 * lists with RESULT_OK, back returns them with RESULT_CANCELED, and either way the activity
 * finishes.
 */
package com.ixvirio.localalbum.view.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.dorrotro.lib.ui.widget.alpha.AlphaImageButton;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.feature.skinlib.SkinManager;
import com.ixvirio.localalbum.R;
import com.ixvirio.localalbum.design.ImagePreviewManager;
import com.ixvirio.localalbum.tool.AlbumTools;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedList;

public class MultiPreviewManager extends ImagePreviewManager implements View.OnClickListener {

    private TopBarLayout topBarLayout;
    private View mBottomBar;
    private TextView mOriginBtn;
    private TextView mEnterBtn;
    private AlphaImageButton rightBtn;

    /**
     * Paths the user has checked, in the order they were added; seeded from the "selected_img"
     * extra.
     */
    private LinkedList<String> mSelectedImages;
    /**
     * Paths marked for original size; may hold unchecked paths, which buildResultIntent drops.
     */
    private LinkedList<String> mOriginImages;
    private String mCurrentImg;

    @Override
    public void onBindViews(ViewGroup v) {
        if (mUris != null && !mUris.isEmpty()) {
            try {
                mCurrentImg = mUris.getFirst();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        mSelectedImages = new LinkedList<>();
        mOriginImages = new LinkedList<>();
        Intent intent = mActivity.getIntent();
        String[] selectedImages = intent.getStringArrayExtra("selected_img");
        String[] originalImages = intent.getStringArrayExtra("original_images");
        if (selectedImages != null) {
            Collections.addAll(mSelectedImages, selectedImages);
        }
        if (originalImages != null) {
            Collections.addAll(mOriginImages, originalImages);
        }

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_preview_multi_select, v);
        topBarLayout = contentView.findViewById(com.ixvirio.localalbum.R.id.tl_topbar);
        mBottomBar = contentView.findViewById(R.id.fl_bottom);
        mOriginBtn = contentView.findViewById(R.id.cb_original);
        mEnterBtn = contentView.findViewById(R.id.btn_enter);
        String enterText = mActivity.getIntent().getStringExtra("enter_btn_text");
        if (!StringUtils.isEmpty(enterText)) {
            mEnterBtn.setText(enterText);
        } else {
            // With no caller text, the button's own label is written back into the intent, so the
            // count suffix added later has a base text to append to.
            intent.putExtra("enter_btn_text", mEnterBtn.getText().toString());
        }
        if (mSelectedImages.size() > 0) {
            enterText = intent.getStringExtra("enter_btn_text");
            enterText = enterText + mActivity.getString(R.string.txt_selected_img_count, mSelectedImages.size());
            mEnterBtn.setText(enterText);
        }
        mEnterBtn.setBackgroundResource(R.drawable.btn_img_select_ok_single_theme);
        // The title starts at the first page, matching mCurrentImg set from the first uri above.
        String title = "1 / " + mUris.size();
        topBarLayout.setTitle(title);
        rightBtn = topBarLayout.addRightImageButton(R.drawable.cb_img_select, com.ixvirio.localalbum.R.id.ui_topbar_item_rgiht);
        if (!mUris.isEmpty()) {
            rightBtn.setSelected(mSelectedImages.contains(mUris.get(0)));
            // The emptiness check only short-cuts; the result is whether the first uri is already
            // marked original.
            mOriginBtn.setSelected(!mOriginImages.isEmpty() && mOriginImages.contains(mUris.getFirst()));
            if (mOriginImages.contains(mCurrentImg)) {
                File originalFile = new File(mCurrentImg);
                if (originalFile.exists()) {
                    mOriginBtn.setText(mActivity.getString(R.string.txt_original_size, convertImageSize(originalFile.length())));
                } else {
                    mOriginBtn.setText(mActivity.getString(R.string.btn_original));
                }
            } else {
                mOriginBtn.setText(mActivity.getString(R.string.btn_original));
            }
        }
        // The toggle is hidden unless the caller asked for original images, but the marks read
        // from the intent are still kept and returned.
        mOriginBtn.setVisibility(needOriginalImage() ? View.VISIBLE : View.GONE);
        mOriginBtn.setOnClickListener(this);
        mEnterBtn.setOnClickListener(this);

        if (SkinManager.getInstance().isDefaultSkin()) {
            StatusBarHelper.setStatusBarLightMode(mActivity);
            topBarLayout.setTitleTextColor(Color.BLACK);
            topBarLayout.addLeftImageButton(com.ixvirio.app.common.R.drawable.black_back, com.ixvirio.app.common.R.id.ui_topbar_item_left_back)
                    .setOnClickListener(v1 -> onBackPressed());
        } else {
            topBarLayout.setTitleTextColor(Color.WHITE);
            topBarLayout.addLeftBackImageButton().setOnClickListener(v1 -> onBackPressed());
        }
        // Toggles the current image; images failing the size check are ignored. Unchecking always
        // succeeds, while checking is refused with a toast once the count reaches the
        // "image_count" extra (1 if absent). For example, with a limit of 3 and three checked, a
        // fourth tap shows the toast and leaves the list unchanged.
        rightBtn.setOnClickListener(v1 -> {
            if (!AlbumTools.checkImageSize(mActivity, mCurrentImg)) {
                return;
            }
            if (mSelectedImages.contains(mCurrentImg)) {
                rightBtn.setSelected(false);
                mSelectedImages.remove(mCurrentImg);
            } else {
                int imageLimit = mActivity.getIntent().getIntExtra("image_count", 1);
                if (mSelectedImages.size() < imageLimit) {
                    rightBtn.setSelected(true);
                    mSelectedImages.add(mCurrentImg);
                } else {
                    TipsToastTools.showErrorToastShort(mActivity, mActivity.getString(R.string.toast_image_select_limit, imageLimit));
                }
            }
            // The enter text is rebuilt from the stored base each time, so the count suffix never
            // stacks; with nothing checked, the bare base text is shown.
            if (mSelectedImages.size() > 0) {
                String text = intent.getStringExtra("enter_btn_text");
                text = text + mActivity.getString(R.string.txt_selected_img_count, mSelectedImages.size());
                mEnterBtn.setText(text);
            } else {
                mEnterBtn.setText(intent.getStringExtra("enter_btn_text"));
            }
        });
    }

    @Override
    public void onImgClick(String uri) {
        topBarLayout.setVisibility(topBarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mBottomBar.setVisibility(mBottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onImgPageScroll(int currentIndex) {
        // Moves the current image, then refreshes the check state and the original label from the
        // two lists for the new page.
        mCurrentImg = mUris.get(currentIndex);
        String title = (currentIndex + 1) + " / " + mUris.size();
        topBarLayout.setTitle(title);
        boolean isSelected = mSelectedImages.contains(mUris.get(currentIndex));
        rightBtn.setSelected(isSelected);
        mOriginBtn.setSelected(mOriginImages.contains(mCurrentImg));
        if (mOriginImages.contains(mCurrentImg)) {
            File originalFile = new File(mCurrentImg);
            if (originalFile.exists()) {
                mOriginBtn.setText(mActivity.getString(R.string.txt_original_size, convertImageSize(originalFile.length())));
            } else {
                mOriginBtn.setText(mActivity.getString(R.string.btn_original));
            }
        } else {
            mOriginBtn.setText(mActivity.getString(R.string.btn_original));
        }
    }

    @Override
    public void onImgLongClick(String uri) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Unmarking removes only the current image. Marking adds just the current image, or, with
        // the "need_original_all" extra, replaces the list with every uri, so on image 2 of 3 one
        // tap marks all three while a second tap unmarks only image 2.
        if (id == R.id.cb_original) {
            if (mOriginImages.contains(mCurrentImg)) {
                mOriginImages.remove(mCurrentImg);
                mOriginBtn.setText(mActivity.getString(R.string.btn_original));
            } else {
                if (needOriginalAll()) {
                    mOriginImages.clear();
                    mOriginImages.addAll(mUris);
                } else {
                    mOriginImages.add(mCurrentImg);
                }
                // The label shows the current file's size when the file exists, else the plain
                // original text.
                File originalFile = new File(mCurrentImg);
                if (originalFile.exists()) {
                    mOriginBtn.setText(mActivity.getString(R.string.txt_original_size, convertImageSize(originalFile.length())));
                } else {
                    mOriginBtn.setText(mActivity.getString(R.string.btn_original));
                }
            }
            mOriginBtn.setSelected(mOriginImages.contains(mCurrentImg));
        } else if (id == R.id.btn_enter) {
            Intent intent = buildResultIntent();
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back returns the same extras as enter, only with RESULT_CANCELED.
        Intent intent = buildResultIntent();
        mActivity.setResult(Activity.RESULT_CANCELED, intent);
        mActivity.finish();
        return true;
    }

    private boolean needOriginalAll() {
        return mActivity.getIntent().getBooleanExtra("need_original_all", false);
    }

    private boolean needOriginalImage() {
        return mActivity.getIntent().getBooleanExtra("need_original_image", false);
    }

    /**
     * Builds the result extras: "selected_img" always, and "original_images" only when something
     * is marked, holding the checked paths that are also marked, in checked order. For example,
     * checked [a, b, c] with marked [c, x, a] gives [a, c]; x is dropped as unchecked.
     */
    private Intent buildResultIntent() {
        Intent intent = new Intent();
        if (!mOriginImages.isEmpty()) {
            // only selected images that are also marked as original
            LinkedList<String> originalList = new LinkedList<>();
            for (int i = 0; i < mSelectedImages.size(); ++i) {
                if (mOriginImages.contains(mSelectedImages.get(i))) {
                    originalList.add(mSelectedImages.get(i));
                }
            }
            intent.putExtra("original_images", originalList.toArray(new String[originalList.size()]));
        }
        intent.putExtra("selected_img", mSelectedImages.toArray(new String[mSelectedImages.size()]));
        return intent;
    }

    // Whole kilobytes, or megabytes with two decimals above 1024K
    private String convertImageSize(long s) {
        StringBuilder builder = new StringBuilder();
        // Truncates to whole kilobytes first, so 1536 bytes gives 1K, and 2621440 bytes gives
        // 2560K, which exceeds 1024 and prints as 2.50M; exactly 1024K still prints as 1024K.
        float i = (int) (s / 1024.0f) * 1.0f;
        DecimalFormat df = new DecimalFormat("0");
        String sizeStr = df.format(i);
        if (i > 1024) {
            df = new DecimalFormat("0.00");
            sizeStr = df.format(i / 1024);
            builder.append(sizeStr);
            builder.append("M");
        } else {
            builder.append(sizeStr);
            builder.append("K");
        }
        return builder.toString();
    }
}
