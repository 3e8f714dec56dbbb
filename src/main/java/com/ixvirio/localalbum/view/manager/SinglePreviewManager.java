/*
 * Runs the single-select preview screen: a top bar with a position title and back button, and a
 * bottom bar with an enter button and an optional original-size toggle. The toggle is one state
 * shared by all pages rather than kept per image. Enter returns the page currently shown as
 * "selected_img" and the toggle as "is_original", with RESULT_OK.
 */
package com.ixvirio.localalbum.view.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.ixvirio.localalbum.R;
import com.ixvirio.localalbum.design.ImagePreviewManager;

import java.io.File;
import java.text.DecimalFormat;

public class SinglePreviewManager extends ImagePreviewManager implements View.OnClickListener {

    private TopBarLayout topBarLayout;
    private View mBottomBar;
    private TextView mOriginalBtn;
    private View leftBtn;

    private String mCurrentImg;

    @Override
    public void onBindViews(ViewGroup v) {
        // Views are inflated and wired only when there is at least one uri; mCurrentImg starts at
        // the first.
        if (!mUris.isEmpty()) {
            mCurrentImg = mUris.getFirst();
            View rootView = LayoutInflater.from(mActivity).inflate(R.layout.layout_preview_single_select, v);
            topBarLayout = rootView.findViewById(R.id.tl_topbar);
            topBarLayout.setBackgroundColor(Color.parseColor("#191919"));
            topBarLayout.setTitleTextColor(Color.parseColor("#D5D5D5"));

            mBottomBar = rootView.findViewById(R.id.fl_bottom);
            View btnEnter = rootView.findViewById(R.id.btn_enter);
            mOriginalBtn = rootView.findViewById(R.id.cb_original);
            btnEnter.setOnClickListener(this);
            mOriginalBtn.setOnClickListener(this);
            mOriginalBtn.setVisibility(needOriginalImage() ? View.VISIBLE : View.GONE);

            leftBtn = topBarLayout.addLeftImageButton(R.drawable.ic_album_arrow_left, com.ixvirio.app.common.R.id.ui_topbar_item_left_back);
            // Back goes through the activity's own back handling rather than finishing directly.
            leftBtn.setOnClickListener(v1 -> mActivity.onBackPressed());
        }
    }

    private boolean needOriginalImage() {
        return mActivity.getIntent().getBooleanExtra("need_original_image", false);
    }

    @Override
    public void onImgClick(String uri) {
        topBarLayout.setVisibility(topBarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mBottomBar.setVisibility(mBottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onImgPageScroll(int currentIndex) {
        // An index outside the list is ignored, leaving the current image and title as they were.
        if (currentIndex < mUris.size()) {
            mCurrentImg = mUris.get(currentIndex);
            String title = (currentIndex + 1) + " / " + mUris.size();
            topBarLayout.setTitle(title);
            // Since the original toggle carries over between pages, its label is refreshed to the
            // new image's size; if that file is missing, the previous label stays.
            if (mOriginalBtn.isSelected()) {
                File originalFile = new File(mCurrentImg);
                if (originalFile.exists()) {
                    mOriginalBtn.setText(mActivity.getString(R.string.txt_original_size, convertImageSize(originalFile.length())));
                }
            } else {
                mOriginalBtn.setText(mActivity.getString(R.string.btn_original));
            }
        }
    }

    @Override
    public void onImgLongClick(String uri) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_enter) {
            Intent intent = new Intent();
            // Only the page on screen is returned, as a single string rather than an array.
            intent.putExtra("selected_img", mCurrentImg);
            intent.putExtra("is_original", mOriginalBtn.isSelected());
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else if (id == R.id.cb_original) {
            // Flips the shared toggle; turning it on shows the current file's size when the file
            // exists, and turning it off restores the plain label.
            mOriginalBtn.setSelected(!mOriginalBtn.isSelected());
            if (mOriginalBtn.isSelected()) {
                File originalFile = new File(mCurrentImg);
                if (originalFile.exists()) {
                    mOriginalBtn.setText(mActivity.getString(R.string.txt_original_size, convertImageSize(originalFile.length())));
                }
            } else {
                mOriginalBtn.setText(mActivity.getString(R.string.btn_original));
            }
        }
    }

    // Whole kilobytes, or megabytes with two decimals above 1024K
    private String convertImageSize(long s) {
        StringBuilder builder = new StringBuilder();
        // Truncates to whole kilobytes first: 1536 bytes gives 1K, 2621440 bytes gives 2560K,
        // which is above 1024 and so prints 2.50M, while exactly 1024K prints 1024K.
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
