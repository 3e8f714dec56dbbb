/*
 * Shows executor names as toggleable chips whose selected state comes from a list of executor
 * tokens. Tapping a chip adds or removes its token, tells the optional listener, then redraws
 * every row so each chip's style matches the list. When the constructor's action is 1, taps change
 * nothing, but addSelect can still mark rows. The host reads the chosen tokens with getSelectList.
 */
package com.ixvirio.app.zypd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;

import java.util.ArrayList;
import java.util.List;

public class ExecutorRvAdapter extends BaseQuickAdapter<UserListEntity.UserEntity, BaseViewHolder> {
    // 1 时不可切换选中
    private int action = 0;

    /**
     * Action 1 makes the chips read-only; any other value lets taps toggle selection.
     */
    public ExecutorRvAdapter(List<UserListEntity.UserEntity> data, int action) {
        super(R.layout.item_executor, data);
        this.action = action;
    }

    //选中的执行人token
    private List<String> selectList = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder holder, UserListEntity.UserEntity item) {
        TextView tvExecutor = holder.getView(R.id.tv_executor);
        tvExecutor.setText(item.getName());
        // Selection is decided by token membership rather than by position, so it survives
        // reordering or replacing the data as long as the tokens stay the same.
        if (selectList.contains(item.getToken())) {
            tvExecutor.setBackgroundResource(R.drawable.shape_executor_select);
            tvExecutor.setTextColor(Color.parseColor("#835501"));
        } else {
            tvExecutor.setBackgroundResource(R.drawable.shape_executor_normal);
            tvExecutor.setTextColor(Color.parseColor("#B0B0B0"));
        }
        tvExecutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == 1)
                    return;
                // The position is read when the chip is clicked. The listener is called after the
                // token has been toggled but before the redraw, so it can read the updated
                // getSelectList.
                int adapterPosition = holder.getLayoutPosition();
                if (selectList.contains(item.getToken())) {
                    selectList.remove(item.getToken());
                } else {
                    selectList.add(item.getToken());
                }
                if (listener != null) {
                    listener.onItemClick(adapterPosition);
                }
                // The whole list is refreshed rather than one row, so every chip is restyled from
                // selectList.
                ExecutorRvAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Marks a token as selected without going through the action check and redraws every row.
     */
    public void addSelect(String token) {
        selectList.add(token);
        ExecutorRvAdapter.this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it show up on the next
     * redraw.
     */
    public List<String> getSelectList() {
        return selectList;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
