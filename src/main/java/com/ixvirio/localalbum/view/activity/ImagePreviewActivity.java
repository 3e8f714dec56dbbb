/*
 * Full-screen pager that previews a list of images and hands almost every decision to a pluggable
 * ImagePreviewManager. The manager class arrives as a Class extra and is instantiated
 * reflectively, falling back to DefPreviewManager when that fails. The manager supplies the image
 * list, binds extra views, builds and loads each page, and handles clicks, page changes and back
 * presses. The activity only owns the ViewPager and the list behind its adapter, which
 * refreshPager can shrink while flagging a refresh in progress. On destroy it releases the manager
 * and the sticky ImagePreviewEvent registration.
 */
package com.ixvirio.localalbum.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dorrotro.common.event.ImagePreviewEvent;
import com.dorrotro.common.glide.listener.ImageProgressListener;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.ixvirio.app.common.view.activity.BaseActivity;
import com.ixvirio.localalbum.R;
import com.ixvirio.localalbum.design.ImagePreviewManager;
import com.ixvirio.localalbum.view.adapter.PreviewPagerAdapter;
import com.ixvirio.localalbum.view.manager.DefPreviewManager;

import java.util.LinkedList;

public class ImagePreviewActivity extends BaseActivity implements PreviewPagerAdapter.PreviewImgListener, ViewPager.OnPageChangeListener {

    public static final String KEY_MANAGER = "manager";
    public static final String KEY_CURRENT_INDEX = "current_index";

    private ViewPager mImgVp;
    private boolean mIsRefreshing;
    private LinkedList<String> mImages;

    private ImagePreviewManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_img_preview);

        StatusBarHelper.setStatusBarDarkMode(this);

        // initData must run first: bindView passes mManager and mImages to the adapter.
        initData();
        bindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The sticky ImagePreviewEvent is posted by the opening screen before launch, so it is
        // unregistered here once preview ends.
        mManager.onDestroy();
        EventBus.unregisterSticky(ImagePreviewEvent.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A null manager also consumes back, so the key is swallowed rather than reaching
            // super.
            if (mManager == null || mManager.onBackPressed()){
                return true;
            }
        }

        // For any other key, or when the manager declines back, the result is whatever super
        // returns.
        if (!super.onKeyDown(keyCode, event)) return false;

        return true;
    }

    private void initData(){
        mImages = new LinkedList();

        Intent intent = getIntent();

        try {
            // Any failure falls back to DefPreviewManager: a missing extra, a class that cannot be
            // instantiated, or one that is not an ImagePreviewManager.
            Class itemClass = (Class)intent.getSerializableExtra(KEY_MANAGER);
            LogUtil.d("clazz:{}", itemClass);
            mManager = (ImagePreviewManager) itemClass.newInstance();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            mManager = new DefPreviewManager();
        }

        mImages.addAll(mManager.onCreate(this));

        // finish() does not stop onCreate, so bindView still runs with the empty list.
        if (mImages.isEmpty()){
            finish();
        }
    }

    private void bindView(){
        ViewGroup rootView = findViewById(R.id.fl_root);
        mImgVp = findViewById(R.id.vp_img_preview);
        mManager.onBindViews(rootView);
        mImgVp.setAdapter(new PreviewPagerAdapter(this, mImages, this, mManager, mManager.getImageProgressListener()));
        mImgVp.addOnPageChangeListener(this);

        int index = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);
        // A fresh ViewPager already sits on item 0, so setCurrentItem(0) fires no page-selected
        // callback; the branch below sends it by hand so the manager still learns the first page.
        mImgVp.setCurrentItem(index);

        if (index == 0){
            onPageSelected(index);
        }
    }

    public void refreshPager(int removeImgIndex) {
        // The flag stays true only during notifyDataSetChanged, and the adapter reads it through
        // isRefreshing. An index at or past the end removes nothing but still notifies.
        mIsRefreshing = true;

        if (removeImgIndex < mImages.size()) {
            mImages.remove(removeImgIndex);
        }

        if (mImgVp.getAdapter() != null){
            mImgVp.getAdapter().notifyDataSetChanged();
        }

        mIsRefreshing = false;
    }

    @Override
    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    @Override
    public void onImageClick(String imageUri) {
        LogUtil.d("imageUri:{}", imageUri);
        mManager.onImgClick(imageUri);
    }

    @Override
    public void onImageLongClick(String imageUri) {
        LogUtil.d("onImageLongClick:{}", imageUri);
        mManager.onImgLongClick(imageUri);
    }

    @Override
    public View onBindContainer(ViewGroup container, int position) {
        return mManager.onBindContainer(container, position);
    }

    @Override
    public boolean onDestroyItem(View itemView) {
        return mManager.onDestroyItem(itemView);
    }

    @Override
    public boolean onLoadImage(View imgView, int pos, ImageProgressListener listener) {
        return mManager.onLoadImage(imgView, pos, listener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mManager.onImgPageScroll(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
