/*
 * Binds each suggested question of a configuration entry into a single text view showing its
 * question text.
 */
package com.ixvirio.app.zypd.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.repository.entity.AIConfigEntity;

public class AITipsAdapter extends BaseQuickAdapter<AIConfigEntity.AIConfigBean.QuestionsDTO, BaseViewHolder> {
    public AITipsAdapter() {
        super(R.layout.item_ai_chat_tips);
    }

    @Override
    protected void convert(BaseViewHolder holder, AIConfigEntity.AIConfigBean.QuestionsDTO item) {
        TextView tvTips = holder.getView(R.id.tv_tips);
        tvTips.setText(item.getQuestion());
    }
}
