/*
 * Pages through image URIs in a ViewPager, showing each in a LargeImageView with a progress bar.
 * For every page the listener is asked first: it may supply the whole page view, load the image
 * itself, or take a destroyed view back; only when it declines does the adapter use its own page
 * layout and load a bitmap through GlideApp. Pages built by the adapter carry an Item in their tag
 * and are pooled in mItems when destroyed, so later pages reuse them. Load callbacks compare the
 * URI they started with against the Item's current URI, so a reused page is not overwritten by an
 * older load. While isRefreshing is true every page is reported as gone.
 */
package com.ixvirio.localalbum.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.common.glide.listener.ImageProgressListener;
import com.dorrotro.common.glide.listener.SimpleLoadingListener;
import com.dorrotro.lib.log.LogUtil;
import com.shizhefei.view.largeimage.LargeImageView;
import com.ixvirio.localalbum.R;

import java.io.File;
import java.util.LinkedList;

public class PreviewPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext;
    private LinkedList<String> mContents;
    /**
     * Pool of page Items; it starts empty, is filled only by destroyItem and drained by
     * instantiateItem.
     */
    private LinkedList<Item> mItems;
    private PreviewImgListener mListener;
    /**
     * Optional; each load's start, failure and completion are forwarded to it when it is not null.
     */
    private SimpleLoadingListener<Bitmap> mDisplayListener;
    private ImageProgressListener mProgressListener;
    /**
     * Black drawable shown as soon as a load starts, so a reused page does not keep showing its
     * previous picture.
     */
    private ColorDrawable mDefDrawable;

    public PreviewPagerAdapter(Context context, LinkedList<String> contents, PreviewImgListener listener, SimpleLoadingListener displayListener, ImageProgressListener progressListener) {
        mContext = context;
        mContents = contents;
        mListener = listener;
        mDisplayListener = displayListener;
        mProgressListener = progressListener;
        mItems = new LinkedList<>();
        mDefDrawable = new ColorDrawable(Color.BLACK);
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged; the default POSITION_UNCHANGED would keep existing pages.
        if (mListener.isRefreshing()) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mContents == null ? 0 : mContents.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A non-null view from the listener is added and returned as is; the adapter does no
        // loading for it and builds no Item.
        View view = mListener.onBindContainer(container, position);
        if (view == null) {
            Item item;
            // A new Item is built only when the pool is empty; both the page view and the image
            // view carry it as tag, which destroyItem, onClick and onLongClick read back.
            if (mItems.isEmpty()) {
                item = new Item();
                item.itemView = LayoutInflater.from(mContext).inflate(R.layout.item_def_image_pager, container, false);
                item.imageIv = item.itemView.findViewById(R.id.iv_image);
                item.progressBar = item.itemView.findViewById(R.id.progress_bar);
                item.itemView.setTag(item);
                item.imageIv.setTag(item);
                item.imageIv.setOnClickListener(this);
                item.imageIv.setLongClickable(true);
                item.imageIv.setOnLongClickListener(this);
            } else {
                item = mItems.poll();
            }
            // The callbacks below compare against this value; once the Item is reused for another
            // page, uri changes and stale callbacks stop touching its views.
            item.uri = mContents.get(position);
            container.addView(item.itemView);
            // Reset because a pooled Item may still show the bar from its last page.
            item.progressBar.setVisibility(View.GONE);
            // The Item is passed as the progress listener, so a listener that loads the image
            // itself can drive this page's bar through onProgress.
            if (!mListener.onLoadImage(item.imageIv, position, item)) {
                if (position < mContents.size()) {
                    final Item finalItem = item;
                    final String finalUri = item.uri;
                    // submit() loads the bitmap without a view target, so it reaches the page only
                    // through setImage in this listener; the requested size is capped at 1080 by
                    // 1920, and download progress goes to mProgressListener, not to the Item.
                    GlideApp
                            .with(mContext)
                            .asBitmap()
                            .load(new GlideUriBuilder(mContents.get(position), mProgressListener).build())
                            .addListener(new SimpleLoadingListener<Bitmap>() {
                                @Override
                                public void onLoadingStarted() {
                                    super.onLoadingStarted();
                                    // The URI check skips the placeholder when this Item has
                                    // meanwhile been given another page.
                                    if(null!=finalItem.imageIv && TextUtils.equals(finalUri, finalItem.uri)){
                                        finalItem.imageIv.setImage(mDefDrawable);
                                    }
                                    if (mDisplayListener != null) {
                                        mDisplayListener.onLoadingStarted();
                                    }
                                    if(null!=finalItem.progressBar && TextUtils.equals(finalUri, finalItem.uri)){
                                        finalItem.progressBar.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onLoadingFailed(Exception e) {
                                    super.onLoadingFailed(e);
                                    if (mDisplayListener != null) {
                                        mDisplayListener.onLoadingFailed(e);
                                    }
                                    if(null!=finalItem.progressBar && TextUtils.equals(finalUri, finalItem.uri)){
                                        finalItem.progressBar.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(Bitmap resource) {
                                    super.onLoadingComplete(resource);
                                    if(null!=finalItem.progressBar && TextUtils.equals(finalUri, finalItem.uri)){
                                        finalItem.progressBar.setVisibility(View.GONE);
                                    }
                                    if(null!=finalItem.imageIv && TextUtils.equals(finalUri, finalItem.uri)){
                                        finalItem.imageIv.setImage(resource);
                                    }
                                    if (mDisplayListener != null) {
                                        mDisplayListener.onLoadingComplete(resource);
                                    }
                                }

                            })
                            .override(1080, 1920).submit();
                }
            }
            view = item.itemView;
        } else {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The listener gets the first chance; if it returns false and the view is an adapter-built
        // page, its Item returns to the pool. The view is removed from the container in either
        // case.
        View view = (View) object;
        if (!mListener.onDestroyItem(view)) {
            if (view.getTag() instanceof Item) {
                mItems.add((Item) view.getTag());
            }
        }
        container.removeView(view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the file name only when the URI names an existing local file; any other
        // URI, such as a content URI, gives an empty title.
        File file = new File(mContents.get(position));
        return file.exists() ? file.getName() : "";
    }

    @Override
    public void onClick(View v) {
        // Only image views built by the adapter get this listener, so the tag here is always an
        // Item.
        LogUtil.d("uri:{}", ((Item) v.getTag()).uri);
        mListener.onImageClick(((Item) v.getTag()).uri);
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtil.d("uri:{}", ((Item) v.getTag()).uri);
        mListener.onImageLongClick(((Item) v.getTag()).uri);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }


    /**
     * Holds one page's views and current URI; extending ImageProgressListener lets the same object
     * report download progress for its page. The fields keep their views while the Item is reused,
     * and only uri changes.
     */
    private class Item extends ImageProgressListener {
        private View itemView;
        private LargeImageView imageIv;
        private ProgressBar progressBar;
        private String uri;

        @Override
        public void onProgress(long max, long total, int percent) {
            LogUtil.d("onProgress current:{} total:{} progress:{}", max, total, percent);
            if(null!=progressBar){
                // At 100 percent the bar is hidden, below it the bar is shown; visibility is
                // changed only when it differs.
                if (percent == 100) {
                    if (progressBar.getVisibility()!=View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (progressBar.getVisibility()!=View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Returning null or false from the hooks leaves the default handling to the adapter;
     * isRefreshing drives getItemPosition.
     */
    public interface PreviewImgListener {

        View onBindContainer(@NonNull ViewGroup container, int position);

        boolean onLoadImage(View view, int position, ImageProgressListener progressListener);

        boolean onDestroyItem(@NonNull View view);

        void onImageClick(String uri);

        void onImageLongClick(String uri);

        boolean isRefreshing();

    }
}
