/*
 * Drives the image grid of the album activity and routes taps by the activity's mode. initData
 * must come before bindView, which hands the adapter the uri list and the activity's selection.
 * disPlayImage swaps the grid's contents in place; taps go to preview, crop or single selection,
 * and checkbox toggles add to or remove from the activity's selection.
 */
package com.ixvirio.localalbum.view.manager;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.localalbum.R;
import com.ixvirio.localalbum.tool.AlbumTools;
import com.ixvirio.localalbum.view.activity.LocalAlbumActivity;
import com.ixvirio.localalbum.view.adapter.ImgListAdapter;

import java.io.File;
import java.util.LinkedList;

public class ImgListManager implements ImgListAdapter.ImgListListener {

    private LocalAlbumActivity mActivity;
    private RecyclerView mImgList;
    private LinkedList<String> mUris;

    public void initData(LocalAlbumActivity activity) {
        mActivity = activity;
        mUris = new LinkedList<>();
    }

    public void bindView() {
        mImgList = mActivity.findViewById(R.id.rv_img);
        mImgList.setHasFixedSize(true);
        ImgListAdapter adapter = new ImgListAdapter(mActivity, mUris, mActivity.getSelectedImg(), this);
        mImgList.setAdapter(adapter);
    }

    public void disPlayImage(LinkedList<String> uris) {
        // Refilling the same list object passed to the adapter in bindView and then notifying
        // keeps the adapter in step; scrolling to 0 starts the new folder at the top.
        mUris.clear();
        mUris.addAll(uris);
        mImgList.getAdapter().notifyDataSetChanged();
        mImgList.getLayoutManager().scrollToPosition(0);
    }

    public void refreshList() {
        mImgList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onImgClick(String uri) {
        LogUtil.d("onImgClick:{}", uri);
        if (!AlbumTools.checkImageSize(mActivity, uri)) {
            return;
        }
        // Checked in this order, so preview wins over crop and crop over single mode; if none
        // apply, the tap does nothing.
        if (mActivity.needPreview()) {
            mActivity.previewImg(mUris, mUris.indexOf(uri), true);
        } else if(mActivity.isCropAvatarModel()) {
            mActivity.startCrop(Uri.fromFile(new File(uri)));
        } else if (mActivity.isSingleMode()) {
            mActivity.selectImage(uri);
        }
    }

    @Override
    public boolean onImgCheck(String uri) {
        if (!AlbumTools.checkImageSize(mActivity, uri)) {
            return false;
        }
        if (mActivity.getSelectedImg().contains(uri)) {
            mActivity.removeSelectedImg(uri);
            return true;
        } else {
            return mActivity.addSelectedImg(uri);
        }
    }
}
