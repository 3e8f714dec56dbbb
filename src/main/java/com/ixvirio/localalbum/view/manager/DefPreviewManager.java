/*
 * Shows a plain preview chrome: a top bar with a position title and a back button that finishes
 * the activity, with no selection. The title starts from the intent's zero-based "current_index"
 * and follows page scrolls, and tapping an image shows or hides the bar.
 */
package com.ixvirio.localalbum.view.manager;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.ixvirio.localalbum.R;
import com.ixvirio.localalbum.design.ImagePreviewManager;

public class DefPreviewManager extends ImagePreviewManager {

    private TopBarLayout topBarLayout;
    private View leftBtn;

    @Override
    public void onBindViews(ViewGroup v) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_preview_from_def, v, true);
        topBarLayout = contentView.findViewById(R.id.tl_topbar);
        // The extra is zero-based while the title is one-based, so index 2 of 5 images reads "3 /
        // 5"; a missing extra falls back to 0.
        int current = mActivity.getIntent().getIntExtra("current_index", 0) + 1;
        String title = current + " / " + mUris.size();
        topBarLayout.setTitle(title);
        topBarLayout.setBackgroundColor(Color.parseColor("#191919"));
        topBarLayout.setTitleTextColor(Color.parseColor("#D5D5D5"));
        leftBtn = topBarLayout.addLeftImageButton(R.drawable.ic_album_arrow_left, com.ixvirio.localalbum.R.id.ui_topbar_item_left_back);
        leftBtn.setOnClickListener(v1 -> mActivity.finish());
    }

    @Override
    public void onImgClick(String uri) {
        topBarLayout.setVisibility(topBarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onImgPageScroll(int currentIndex) {
        String title = (currentIndex + 1) + " / " + mUris.size();
        topBarLayout.setTitle(title);
    }

    @Override
    public void onImgLongClick(String uri) {

    }
}
