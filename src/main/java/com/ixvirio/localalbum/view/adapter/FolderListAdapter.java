/*
 * Shows a list of image folders in a RecyclerView, one row per ImgFolderModel, with a cover image
 * loaded through GlideApp and a title. The adapter keeps the caller's list by reference, so list
 * changes appear only after the caller notifies the adapter. A tap on a row is handed to the
 * FolderListListener together with the folder last bound to that row.
 */
package com.ixvirio.localalbum.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.ixvirio.localalbum.R;
import com.ixvirio.localalbum.model.ImgFolderModel;

import java.util.LinkedList;

public class FolderListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference, not copied; a null list is treated as empty by getItemCount.
     */
    private LinkedList<ImgFolderModel> mContents;
    private FolderListListener mListener;

    public FolderListAdapter(Context context, LinkedList<ImgFolderModel> contents, FolderListListener listener) {
        mContext = context;
        mContents = contents;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the parent, while RecyclerView itself attaches the view later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_local_album_folder, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only FolderHolder instances, whatever
        // the view type.
        FolderHolder h = (FolderHolder) holder;
        h.setData(mContents.get(position));
    }

    @Override
    public int getItemCount() {
        return mContents == null ? 0 : mContents.size();
    }


    private class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The folder last bound to this recycled holder; it stays null until the first setData,
         * which is why onClick checks it.
         */
        private ImgFolderModel mData;
        private ImageView mCoverIv;
        private TextView mTitleTv;

        FolderHolder(View itemView) {
            super(itemView);
            mCoverIv = itemView.findViewById(R.id.iv_cover);
            mTitleTv = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(this);
        }

        public void setData(ImgFolderModel data) {
            mData = data;
            // override with a single value sizes the cover to a square whose side is the
            // ImageView's current height.
            GlideApp
                    .with(mCoverIv.getContext())
                    .load(new GlideUriBuilder(data.getCover()).build())
                    .override(mCoverIv.getHeight()).placeholder(android.R.color.darker_gray)
                    .defaultOptions(data.getCover())
                    .into(mCoverIv);
            mTitleTv.setText(data.getTitle());
        }

        @Override
        public void onClick(View v) {
            // Taps on a row that has not been bound yet are ignored.
            if (mData != null) {
                mListener.onFolderClick(mData);
            }
        }
    }

    public interface FolderListListener {

        void onFolderClick(ImgFolderModel data);
    }
}
