/*
 * Binds logged-in user entries for account switching, loading the avatar with Glide and showing
 * the name and the description.
 */
package com.ixvirio.app.zypd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrotro.common.glide.GlideApp;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.repository.entity.LoginListEntity;

public class AccountRvAdapter extends BaseQuickAdapter<LoginListEntity.LoginUser, BaseViewHolder> {
    public AccountRvAdapter() {
        super(R.layout.item_change_account);
    }

    @Override
    protected void convert(BaseViewHolder holder, LoginListEntity.LoginUser item) {
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        TextView tvName = holder.getView(R.id.tv_user_name);
        TextView tvPermission = holder.getView(R.id.tv_permission);
        GlideApp.with(getContext())
                .load(item.getAvatar())
                .into(ivAvatar);
        tvName.setText(item.getName());
        // The description goes into the view with the id tv_permission.
        tvPermission.setText(item.getDesc());
    }
}
