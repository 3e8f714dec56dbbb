/*
 * Shows suggestions as a sectioned list: header items use item_suggest_title and normal items use
 * item_suggest_content. Tapping a content row's accept view opens a PublishTaskDialog that is
 * prefilled with that suggestion's content, the user list and the token. The token must be set
 * with setToken before a tap, or null is passed. Header padding depends on whether the header is
 * the first row of the data.
 */
package com.ixvirio.app.zypd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.dorrotro.lib.utils.SizeUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.dialog.PublishTaskDialog;
import com.ixvirio.app.zypd.repository.entity.SuggestEntity;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;

import java.util.List;

public class SuggestListAdapter extends BaseSectionQuickAdapter<SuggestEntity, BaseViewHolder> {

    /**
     * Set on each header bind: true when that header is the first row of the data.
     */
    private boolean isFirstTitle = true;

    private List<UserListEntity.UserEntity> userList;

    private String token;

    /**
     * The user list is stored as given, not copied, so later changes to that list show up in
     * dialogs opened afterwards.
     */
    public SuggestListAdapter(List<SuggestEntity> data, List<UserListEntity.UserEntity> userList) {
        super(R.layout.item_suggest_title, data);
        setNormalLayout(R.layout.item_suggest_content);
        this.userList = userList;
    }

    /**
     * The value is read only when a dialog opens, so setting it after binding still takes effect.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SuggestEntity suggestEntity) {
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvAccept = holder.getView(R.id.tv_accept);
        tvContent.setText(suggestEntity.getContent());
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty user list the tap is ignored and no dialog appears.
                if (userList != null && !userList.isEmpty()) {
                    new XPopup.Builder(getContext()).dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true).hasStatusBarShadow(false).moveUpToKeyboard(false)
                            .asCustom(new PublishTaskDialog(getContext(), userList, 2, -1L, suggestEntity.getContent(), "", token, true)).show();

                }
            }
        });

    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder holder, SuggestEntity suggestEntity) {
        TextView tvTitle = holder.getView(R.id.tv_title_suggest);
        tvTitle.setText(suggestEntity.getTitle());
        // The first data row sits right after any adapter header views, so it is compared with
        // getHeaderLayoutCount(). With no header views, a section header at position 0 gets no
        // padding and one at position 4 gets 20dp on top.
        isFirstTitle = holder.getLayoutPosition() == getHeaderLayoutCount();
        if (isFirstTitle) {
            tvTitle.setPadding(0, 0, 0, 0);
        } else {
            tvTitle.setPadding(0, SizeUtils.dp2px(20), 0, 0);
        }
    }
}
