/*
 * Binds configuration entries as rows with an avatar, the app name, a selection mark and a
 * divider. Which row is selected and which is last are read from flags on each item, so the host
 * must set those flags and refresh the adapter.
 */
package com.ixvirio.app.zypd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrotro.common.glide.GlideApp;
import com.ixvirio.app.R;
import com.ixvirio.app.ui.component.view.CircleImageView;
import com.ixvirio.app.zypd.repository.entity.AIConfigEntity;

public class AIConfigAdapter extends BaseQuickAdapter<AIConfigEntity.AIConfigBean, BaseViewHolder> {
    public AIConfigAdapter() {
        super(R.layout.item_ai_config);
    }

    @Override
    protected void convert(BaseViewHolder holder, AIConfigEntity.AIConfigBean item) {
        ImageView ivSelect = holder.getView(R.id.iv_select);
        TextView tvAnswer = holder.getView(R.id.tv_answer);
        CircleImageView ivAnswer = holder.getView(R.id.iv_answer);
        View view = holder.getView(R.id.view_line);
        // The mark is GONE rather than INVISIBLE, so unselected rows do not keep space for it.
        ivSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        GlideApp.with(getContext())
                .load(item.getAvatar())
                .into(ivAnswer);
        tvAnswer.setText(item.getAppName());
        // The divider hides when the item reports itself as last, which needs isLast to be kept
        // correct as the list changes.
        view.setVisibility(item.isLast() ? View.GONE : View.VISIBLE);
    }
}
