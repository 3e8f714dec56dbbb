/*
 * Shows a centered popup after a task has been published, offering either to dismiss it or to jump
 * to the task list. The jump button posts a TaskTabClickEvent on the main thread with tab 0 before
 * dismissing.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.dorrotro.lib.eventbus.EventBus;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.event.TaskTabClickEvent;

public class PublishSucAIDialog extends CenterPopupView {
    public PublishSucAIDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_publish_suc_ai;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvConfirm=findViewById(R.id.tv_confirm);
        TextView tvGotoTaskList=findViewById(R.id.tv_goto_task_List);
        tvConfirm.setOnClickListener(v->{
            dismiss();
        });

        //立即查看
        tvGotoTaskList.setOnClickListener(v->{
            // Tab 0 is passed to whatever receives the event, so that receiver decides which list
            // is shown.
            EventBus.postMain(TaskTabClickEvent.class).tabClick(0);
            dismiss();
        });
    }

    @Override
    protected int getMaxWidth() {
        return  popupInfo.popupWidth;
    }
}
