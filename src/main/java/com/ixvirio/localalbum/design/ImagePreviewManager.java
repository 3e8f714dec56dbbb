/*
 * Base class for image-preview behaviour plugged into `ImagePreviewActivity`. The activity calls
 * `onCreate`, which stores the activity, registers a sticky `ImagePreviewEvent` listener that
 * appends received image URIs to `mUris`, and returns that same list. That list is the live one,
 * so later deliveries show up in the caller's reference. `onCreate` also builds a progress
 * listener that relays download percent and total bytes to `onLoadingProgress`. Subclasses must
 * implement view binding, page scroll and click handling; the other hooks default to doing nothing
 * or returning `null` or `false`. `onDestroy` unregisters the sticky event and drops the activity
 * reference.
 */
package com.ixvirio.localalbum.design;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.dorrotro.common.event.ImagePreviewEvent;
import com.dorrotro.common.glide.listener.ImageProgressListener;
import com.dorrotro.common.glide.listener.SimpleLoadingListener;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.localalbum.view.activity.ImagePreviewActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片预览管理基类
 * 子类只需处理他们想处理的方法
 */
public abstract class ImagePreviewManager extends SimpleLoadingListener<Bitmap> {

    /**
     * Width/height pairs per resolution; in every pair the width is the shorter side.
     */
    public static final int RESOLUTION_720P_WIDTH = 720;
    public static final int RESOLUTION_720P_HEIGHT = 1280;
    public static final int RESOLUTION_1080P_HEIGHT = 1920;
    public static final int RESOLUTION_1080P_WIDTH = 1080;
    public static final int RESOLUTION_2K_WIDTH = 1024;
    public static final int RESOLUTION_2K_HEIGHT = 2048;
    public static final int RESOLUTION_4K_WIDTH = 2160;
    public static final int RESOLUTION_4K_HEIGHT = 4096;
    //当前activity
    protected ImagePreviewActivity mActivity;
    /**
     * Only ever appended to here, never cleared, so each event delivery adds its URIs after any
     * already present.
     */
    protected LinkedList<String> mUris = new LinkedList<>();
    /**
     * Views are held through weak references so this int-keyed cache does not keep them alive; an
     * entry may return `null` once its view is collected.
     */
    protected SparseArrayCompat<WeakReference<View>> mImageViewCache = new SparseArrayCompat<>();
    /**
     * Stays `null` until `onCreate` runs, so `getImageProgressListener` returns `null` before
     * then.
     */
    private ImageProgressListener imageProgressListener;

    public LinkedList<String> onCreate(ImagePreviewActivity activity) {
        mActivity = activity;
        //接收信息
        EventBus.registerSticky(new ImagePreviewEvent() {
            @Override
            public void onRecvImages(List<String> uris) {
                mUris.addAll(uris);
            }
        });
        // Bytes read are dropped; only percent and total size reach the subclass hook.
        imageProgressListener = new ImageProgressListener() {
            @Override
            public void onProgress(long bytesRead, long totalBytes, int percent) {
                onLoadingProgress(percent, totalBytes);
            }
        };
        return mUris;
    }

    public void onDestroy() {
        // Unregistration is by event class, and `mActivity` becomes `null`, so hooks called after
        // this must not rely on the activity.
        EventBus.unregisterSticky(ImagePreviewEvent.class);
        mActivity = null;
    }

    public abstract void onBindViews(ViewGroup container);

    /**
     * Default supplies no container view; subclasses override to provide one for the given
     * position.
     */
    public View onBindContainer(ViewGroup container, int position) {
        return null;
    }

    @Override
    public void onLoadingStarted() {
        super.onLoadingStarted();
    }

    @Override
    public void onLoadingComplete(Bitmap resource) {
        super.onLoadingComplete(resource);
    }

    @Override
    public void onLoadingFailed(Exception e) {
        super.onLoadingFailed(e);
    }

    /**
     * 图片翻页
     *
     * @param position
     */
    public abstract void onImgPageScroll(int position);

    /**
     * 回收前的收尾工作
     *
     * @param imgIv
     * @return
     */
    public boolean onDestroyItem(View imgIv) {
        return false;
    }

    /**
     * 点击图片
     *
     * @param uri
     */
    public abstract void onImgClick(String uri);

    /**
     * 长按图片
     *
     * @param uri
     */
    public void onImgLongClick(String uri) {

    }

    /**
     * 加载图片
     *
     * @param imgIv
     * @param position
     * @return
     */
    public boolean onLoadImage(View imgIv, int position, ImageProgressListener listener) {
        // Default loads nothing and returns `false`; overriding subclasses receive the progress
        // listener to report loading.
        return false;
    }

    /**
     * 图片加载进度
     *
     * @param percent
     * @param totalSize
     */
    public void onLoadingProgress(int percent, long totalSize) {

    }

    /**
     * 返回键处理
     */
    public boolean onBackPressed() {
        // Default logs and returns `false`, leaving back handling to the caller.
        LogUtil.d("onBackPressed");
        return false;
    }

    /**
     * 获取图像加载监听
     * @return
     */
    public ImageProgressListener getImageProgressListener() {
        return imageProgressListener;
    }
}
