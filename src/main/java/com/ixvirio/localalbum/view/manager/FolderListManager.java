/*
 * Keeps the folder RecyclerView. initData must run before setFolders or bindView, since it creates
 * the activity reference and the folder list they use. Choosing a folder hides the list and passes
 * the folder's title and image uris to the activity, and showFolderList brings the list back.
 */
package com.ixvirio.localalbum.view.manager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.localalbum.R;
import com.ixvirio.localalbum.model.ImgFolderModel;
import com.ixvirio.localalbum.view.activity.LocalAlbumActivity;
import com.ixvirio.localalbum.view.adapter.FolderListAdapter;

import java.util.LinkedList;

public class FolderListManager implements FolderListAdapter.FolderListListener {

    private LocalAlbumActivity mActivity;
    private RecyclerView mFolderList;
    private LinkedList<ImgFolderModel> mFolders;

    public void initData(LocalAlbumActivity activity) {
        mActivity = activity;
        mFolders = new LinkedList<>();
    }

    public void setFolders(LinkedList<ImgFolderModel> l) {
        // Fills the same list object the adapter was given in bindView, so the new folders are
        // seen on the next notify, which showFolderList does.
        mFolders.clear();
        mFolders.addAll(l);
    }

    public void bindView() {
        mFolderList = mActivity.findViewById(R.id.rv_folders);
        mFolderList.setAdapter(new FolderListAdapter(mActivity, mFolders, this));
    }

    @Override
    public void onFolderClick(ImgFolderModel folderModel) {
        mFolderList.setVisibility(View.GONE);
        mActivity.openImgFolder(folderModel.getTitle(), folderModel.getImgUris());
    }

    public boolean isShow() {
        return mFolderList.getVisibility() == View.VISIBLE;
    }

    public void showFolderList() {
        mFolderList.setVisibility(View.VISIBLE);
        mFolderList.getAdapter().notifyDataSetChanged();
    }
}
