/*
 * Shows a centered dialog that publishes one task to a single child and then signals success.
 * Tapping publish sends the stored child token, with the task's description and score, through a
 * freshly built repository. When the result string arrives, the dialog closes and posts a
 * PublishSucEvent on the main thread carrying the result's "need_score" flag. The confirm button
 * only closes the dialog.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.lib.eventbus.EventBus;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.event.PublishSucEvent;
import com.ixvirio.app.zypd.repository.TaskRepository;
import com.ixvirio.app.zypd.repository.api.TaskApi;
import com.ixvirio.app.zypd.repository.datasource.TaskDataSource;
import com.ixvirio.app.zypd.repository.entity.TaskListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApproveSucDialog extends CenterPopupView {
    /**
     * Supplies the description and score for the publish request; it must be non-null by the time
     * publish is tapped.
     */
    private TaskListEntity.TaskEntity taskEntity;
    /**
     * Sole recipient of the publish request; when empty, the publish button does nothing.
     */
    private String childToken;

    public ApproveSucDialog(@NonNull Context context,String childToken,TaskListEntity.TaskEntity taskEntity) {
        super(context);
        this.taskEntity=taskEntity;
        this.childToken=childToken;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_publish_approve;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvConfirm=findViewById(R.id.tv_confirm);
        TextView tvPublish=findViewById(R.id.tv_publish);

        tvConfirm.setOnClickListener(view -> dismiss());
        tvPublish.setOnClickListener(view -> {
            // An empty or null token returns early, so the dialog stays open and no request is
            // sent.
            if (TextUtils.isEmpty(childToken)){
                return;
            }
            // The repository takes a list of tokens, so the single token is wrapped in a
            // one-element list.
            List<String> childTokenList=new ArrayList<>();
            childTokenList.add(childToken);
            new TaskRepository(new TaskDataSource(new TaskApi())).publishTask(childTokenList, taskEntity.getDesc(), taskEntity.getScore(), new DefaultSubscriber<String>() {
                @Override
                public void onNext(String result) {
                    super.onNext(result);
                    // Dismisses before parsing, so the dialog closes even if the result is not
                    // valid JSON.
                    dismiss();
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        // optBoolean yields false when "need_score" is absent or not a boolean.
                        boolean needScore=resultObj.optBoolean("need_score");

                        EventBus.postMain(PublishSucEvent.class).publishSuc(needScore);
                    } catch (JSONException e) {
                        // On malformed JSON no PublishSucEvent is posted.
                        e.printStackTrace();
                    }



                }
            });
        });


    }

    @Override
    protected int getMaxWidth() {
        // Takes its width cap from the popupWidth given to the XPopup builder.
        return  popupInfo.popupWidth;
    }
}
