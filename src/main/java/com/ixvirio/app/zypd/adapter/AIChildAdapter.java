/*
 * Binds suggestion items, each with an avatar, a name, a suggestion-count line and an evaluate
 * button whose text and colour depend on the item's status. Status 1 blocks both actions. The
 * button opens the evaluate screen only for status 0 or 2. Tapping the row when the status is 2
 * and the count is non-zero shows a SuggestListDialog. That dialog lists recommended tasks before
 * normal tasks, each group under its own header.
 */
package com.ixvirio.app.zypd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.ui.component.view.CircleImageView;
import com.ixvirio.app.zypd.dialog.SuggestListDialog;
import com.ixvirio.app.zypd.repository.entity.SuggestEntity;
import com.ixvirio.app.zypd.repository.entity.SuggestListEntity;

import java.util.ArrayList;
import java.util.List;

public class AIChildAdapter extends BaseQuickAdapter<SuggestListEntity.SuggestItem, BaseViewHolder> {
    public AIChildAdapter() {
        super(R.layout.item_ai_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, SuggestListEntity.SuggestItem item) {
        CircleImageView avatar = holder.getView(R.id.iv_avatar);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvSuggestNum = holder.getView(R.id.tv_suggest_num);
        TextView tvEvaluate = holder.getView(R.id.tv_evaluate);
        GlideApp.with(getContext())
                .load(item.getAvatar())
                .into(avatar);
        tvName.setText(item.getName());
        // While the status is 1 the count line is replaced by a waiting message; every other
        // status shows the suggest count.
        if (item.getStatus() == 1) {
            tvSuggestNum.setText("正在评估中，请稍候！");
        } else {
            tvSuggestNum.setText("任务建议 " + item.getSuggestCnt());
        }
        // Status 0 and 1 have their own label and colour; every other value falls into the third
        // branch.
        if (item.getStatus() == 0) {
            tvEvaluate.setText("开始评估");
            tvEvaluate.setTextColor(Color.parseColor("#30D158"));
        } else if (item.getStatus() == 1) {
            tvEvaluate.setText("评估中");
            tvEvaluate.setTextColor(Color.parseColor("#AAAAAA"));
        } else {
            tvEvaluate.setText("重新评估");
            tvEvaluate.setTextColor(Color.parseColor("#666666"));
        }
        tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only statuses 0 and 2 start the evaluate activity. A tap on the button at status
                // 1, or at any other status, does nothing.
                if (item.getStatus() == 0 || item.getStatus() == 2) {
                    Router.Zypd.createEvaluateActivityStation().setSuggestItem(item).start(AppUtils.currentActivity());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 only shows a toast and stops, so the row never opens a list while
                // evaluation is running.
                if (item.getStatus() == 1) {
                    TipsToastTools.showToast("正在评估中，请稍后！");
                    return;
                }
                // Headers are added only for non-empty groups. For example, two recommended tasks
                // and no normal tasks give one header showing the count 2 followed by two task
                // entries.
                if (item.getStatus() == 2 && item.getSuggestCnt() != 0) {
                    List<SuggestEntity> taskList = new ArrayList<>();
                    if (!item.getRecommendTasks().isEmpty()) {
                        taskList.add(new SuggestEntity(true, "推荐任务 (" + item.getRecommendTasks().size() + ")"));
                        for (String task : item.getRecommendTasks()) {
                            taskList.add(new SuggestEntity(task));
                        }
                    }
                    if (!item.getNormalTasks().isEmpty()) {
                        taskList.add(new SuggestEntity(true, "普通任务 (" + item.getNormalTasks().size() + ")"));
                        for (String task : item.getNormalTasks()) {
                            taskList.add(new SuggestEntity(task));
                        }
                    }
                    new XPopup.Builder(getContext())
                            .moveUpToKeyboard(false)
                            .asCustom(new SuggestListDialog(getContext(), item.getName(), taskList))
                            .show();
                }
            }
        });
    }
}
