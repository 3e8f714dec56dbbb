/*
 * Shows image paths in a RecyclerView as cells whose height is a third of the screen width, with
 * each image loaded through GlideApp. When a checked-image list is supplied, each cell also has a
 * select button whose selected state mirrors whether its path is in that list. The listener
 * decides whether a check is accepted, and the button is then refreshed from the list. With a null
 * checked list the select buttons are hidden and selection is off. While setScrolling(true) is in
 * effect, binding skips loading.
 */
package com.ixvirio.localalbum.view.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.utils.extras.ScreenUtils;
import com.ixvirio.localalbum.R;

import java.io.File;
import java.util.LinkedList;

public class ImgListAdapter extends RecyclerView.Adapter {
    /**
     * Read by every bind; while true, setData returns before touching the holder.
     */
    protected boolean isScrolling = false;
    private Context mContext;
    private LinkedList<String> mContents;
    /**
     * Shared with the listener: after onImgCheck returns true, the button shows whatever this list
     * then holds for the path. Null disables selection.
     */
    private LinkedList<String> mCheckedImg;
    private ImgListListener mListener;
    private int mItemHeight;

    public ImgListAdapter(Context context, LinkedList<String> contents, LinkedList<String> checkedImg, ImgListListener listener) {
        mContext = context;
        // One third of the screen width, e.g. a 1080 px wide screen gives 360; used as every
        // cell's height and as the Glide target size.
        mItemHeight = ScreenUtils.getScreenWidth(mContext) / 3;
        mContents = contents;
        mCheckedImg = checkedImg;
        mListener = listener;
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_album_img, parent, false);
        return new ImgHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ImgHolder instances.
        ImgHolder h = (ImgHolder) holder;
        h.setData(mContents.get(position));
    }

    @Override
    public int getItemCount() {
        return mContents == null ? 0 : mContents.size();
    }

    private class ImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String mData;
        private ImageView mImgIv;
        private View mSelectBtn;

        ImgHolder(final View itemView) {
            super(itemView);
            mImgIv = itemView.findViewById(R.id.iv_img);
            mSelectBtn = itemView.findViewById(R.id.btn_select);

            // Layout params are present because onCreateViewHolder inflated against the parent;
            // forcing the height gives every cell the same height whatever the image.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = mItemHeight;
            itemView.setLayoutParams(layoutParams);

            mImgIv.setOnClickListener(this);

            // Without a checked list there is nowhere to record a selection, so the button is
            // hidden and gets no click listener.
            if (mCheckedImg == null) {
                mSelectBtn.setVisibility(View.GONE);
            } else {
                mSelectBtn.setOnClickListener(this);
            }
        }

        public void setData(String data) {
            if (TextUtils.isEmpty(data) || isScrolling) {
                return;//在滑动时不让显示图片
            }
            mData = data;
            File file = new File(Environment.getExternalStorageDirectory(), mData);
            // The image is scaled to fit inside a square of mItemHeight per side, keeping its
            // aspect ratio.
            GlideApp
                    .with(mImgIv.getContext())
                    .load(new GlideUriBuilder(mData).build())
                    .override(mItemHeight).fitCenter()
                    .placeholder(android.R.color.darker_gray)
                    .defaultOptions(mData)
                    .into(mImgIv);

            // Set on every bind because holders are recycled and would otherwise keep the previous
            // path's state.
            if (mCheckedImg != null) {
                mSelectBtn.setSelected(mCheckedImg.contains(data));
            }
        }

        @Override
        public void onClick(View v) {
            LogUtil.d("onClick:{}", v);
            int id = v.getId();
            // The image and the select button both route here; the view id tells which one was
            // tapped.
            if (id == R.id.iv_img) {
                mListener.onImgClick(mData);
            } else if (id == R.id.btn_select) {
                // Only when the listener returns true is the button re-read from mCheckedImg; a
                // false result leaves its state as it was.
                if (mListener.onImgCheck(mData)) {
                    mSelectBtn.setSelected(mCheckedImg.contains(mData));
                }
            }
        }
    }

    /**
     * A true result from onImgCheck makes the holder refresh its select button from the checked
     * list.
     */
    public interface ImgListListener {

        void onImgClick(String data);

        boolean onImgCheck(String data);
    }
}
