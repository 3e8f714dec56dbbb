/*
 * Binds task rows: description, score, and a status icon plus award label that both switch on
 * status 3. Which extra view shows depends on AccountManager.isAdmin(), checked on every bind.
 * Admins see an executor line and never the new-task tag. Other users see the tag only for tasks
 * that report isNewTask(), and never the executor line.
 */
package com.ixvirio.app.zypd.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrotro.common.account.AccountManager;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;

public class TaskRvAdapter extends BaseQuickAdapter<TaskListEntity.TaskEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * Status codes 0 to 3. convert compares against the literal 3, which equals TASK_STATUS_END,
     * so only that status counts as finished.
     */
    public static final  int TASK_STATUS_WAIT   = 0;
    public static final int TASK_STATUS_FINISH = 1;
    public static final int TASK_STATUS_CHECK  = 2;
    public static final int TASK_STATUS_END    = 3;

    public TaskRvAdapter() {
        super(R.layout.item_task);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskListEntity.TaskEntity taskEntity) {
        ImageView ivTaskStatus = holder.getView(R.id.iv_task_status);
        TextView tvTaskDesc = holder.getView(R.id.tv_task_desc);
        TextView tvAwardCode = holder.getView(R.id.tv_award_code);
        TextView tvAwardStatus = holder.getView(R.id.tv_award_status);
        TextView tvExecutor = holder.getView(R.id.tv_executor);
        ImageView ivNewTag = holder.getView(R.id.iv_new_task_tag);

        tvTaskDesc.setText(taskEntity.getDesc());
        tvAwardCode.setText(taskEntity.getScore());
        // For status 3 the award label is visible and the finish icon is drawn below. Every other
        // status hides the label and uses the new icon.
        tvAwardStatus.setVisibility(taskEntity.getStatus() == 3 ? View.VISIBLE : View.GONE);
        // The role is evaluated per bind, so rows bound before and after a role change can differ
        // until they are rebound.
        if (AccountManager.isAdmin()) {
            ivNewTag.setVisibility(View.GONE);
            tvExecutor.setVisibility(View.VISIBLE);
            tvExecutor.setText("执行人：" + taskEntity.getExecutor());
        } else {
            ivNewTag.setVisibility(taskEntity.isNewTask() ? View.VISIBLE : View.GONE);
            tvExecutor.setVisibility(View.GONE);
        }

        if (taskEntity.getStatus() == 3) {
            // The bitmap is decoded from resources on each bind rather than being cached.
            ivTaskStatus.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_task_status_finish));
        } else {
            ivTaskStatus.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_task_status_new));
        }


    }
}
