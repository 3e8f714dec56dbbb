/*
 * Shows a positioned popup listing AI configuration choices from an entity and marks one as
 * selected. The tapped choice goes back to the caller through OnSelectListener, and the popup then
 * dismisses itself.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.PositionPopupView;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.adapter.AIConfigAdapter;
import com.ixvirio.app.zypd.repository.entity.AIConfigEntity;

import java.util.List;

public class AIConfigDialog extends PositionPopupView {

    private OnSelectListener listener;
    private AIConfigEntity entity;
    private AIConfigEntity.AIConfigBean defEntity;

    public AIConfigDialog(@NonNull Context context, AIConfigEntity entity, AIConfigEntity.AIConfigBean defEntity, OnSelectListener listener) {
        super(context);
        this.entity = entity;
        this.defEntity = defEntity;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_ai_config;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView rv_config = findViewById(R.id.rv_config);
        rv_config.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        AIConfigAdapter adapter = new AIConfigAdapter();
        rv_config.setAdapter(adapter);
        List<AIConfigEntity.AIConfigBean> list = entity.getList();
        // With a default given, each entry is selected when its appId equals the default's, so
        // nothing is selected if no id matches. Without a default, the first entry is selected,
        // which needs a non-empty list.
        if (defEntity != null) {
            for (int i = 0; i < list.size(); i++) {
                boolean isSelect = list.get(i).getAppId() == defEntity.getAppId();
                list.get(i).setSelect(isSelect);
            }
        }else {
            list.get(0).setSelect(true);
        }
        // Only the final entry gets the last flag; with a single entry, that entry is also the
        // selected first one.
        list.get(list.size() - 1).setLast(true);
        adapter.setNewInstance(list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener must be non-null. It receives the bean at the tapped position from
                // the same list handed to the adapter.
                listener.selectConfig(list.get(position));
                dismiss();
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        // Caps the popup width at the width set in its popup info.
        return popupInfo.popupWidth;
    }

    public interface OnSelectListener {
        void selectConfig(AIConfigEntity.AIConfigBean bean);
    }
}
