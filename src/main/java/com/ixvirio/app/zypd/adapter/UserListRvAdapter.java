/*
 * Binds user rows: avatar through Glide, plus name, sex, class and score text taken straight from
 * each UserEntity.
 */
package com.ixvirio.app.zypd.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrotro.common.glide.GlideApp;
import com.ixvirio.app.R;
import com.ixvirio.app.ui.component.view.CircleImageView;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;

public class UserListRvAdapter extends BaseQuickAdapter<UserListEntity.UserEntity, BaseViewHolder> {
    public UserListRvAdapter() {
        super(R.layout.item_user_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserListEntity.UserEntity info) {
        CircleImageView ivAvatar = holder.getView(R.id.iv_avatar);
        TextView tvName = holder.getView(R.id.tv_user_name);
        TextView tvSex = holder.getView(R.id.tv_sex);
        TextView tvClass = holder.getView(R.id.tv_class);
        TextView tvScore = holder.getView(R.id.tv_score);

        // The avatar value is passed to Glide as it is, without the GlideUriBuilder step the
        // notice adapter uses.
        GlideApp.with(getContext()).load(info.getAvatar()).into(ivAvatar);
        tvName.setText(info.getName());
        tvSex.setText(info.getSex());
        tvClass.setText(info.getClassX());
        // The score view is filled from getScope().
        tvScore.setText(info.getScope());
    }
}
