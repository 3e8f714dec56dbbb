/*
 * Binds notice rows in a load-more list: each row shows title, content, formatted timestamp, a
 * Glide-loaded avatar and a red marker that is visible only while the notice is unread. A long
 * press on a row opens an attached popup menu with a single delete entry. Choosing that entry
 * hands the notice id to the NoticeListener given at construction and, for an unread notice only,
 * also calls InnerNotice.subOneNotice(). The adapter's own code never removes the item from its
 * data, so the listener has to do that.
 */
package com.ixvirio.app.zypd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.ixvirio.app.R;
import com.ixvirio.app.ui.component.view.CircleImageView;
import com.ixvirio.app.zypd.constant.InnerNotice;
import com.ixvirio.app.zypd.repository.entity.NoticeListEntity;
import com.ixvirio.app.zypd.util.ZpUtils;

import java.util.List;

public class NoticeContentAdapter extends BaseMultiItemQuickAdapter<NoticeListEntity.ListDTO, BaseViewHolder> implements LoadMoreModule {

    private NoticeListener listener;

    public interface NoticeListener {
        void noticeDelete(long id);
    }

    public NoticeContentAdapter(List<NoticeListEntity.ListDTO> data, NoticeListener listener) {
        super(data);
        this.listener = listener;
        // Type 0 is the only item type registered, so every ListDTO must report type 0 to get the
        // item_notify layout.
        addItemType(0, R.layout.item_notify);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NoticeListEntity.ListDTO item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_desc, item.getContent())
                .setText(R.id.tv_time, ZpUtils.timestampFormat(item.getTs()));
        ((TextView) helper.findView(R.id.tv_red)).setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
        CircleImageView imageView = helper.getView(R.id.iv_avatar);

        GlideApp.with(imageView.getContext())
                .load(new GlideUriBuilder(item.getAvatar()).build())
                .into(imageView);

        // A new builder is made on each bind and watches this row's view, so the popup attaches to
        // the row that was pressed.
        XPopup.Builder builder = new XPopup.Builder(getContext()).watchView(helper.itemView);
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                XPopup.fixLongClick(v);
                builder.hasShadowBg(false)
                        .hasStatusBarShadow(false)
                        .isLightStatusBar(true)
                        .asAttachList(new String[]{"删除该通知"},
                                null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // With no listener the selection does nothing at all, and
                                        // the unread counter is left as it was.
                                        if (listener == null) return;
                                        listener.noticeDelete(item.getId());
                                        // Unread state is read when the entry is picked, so a
                                        // notice that was already read leaves the counter alone.
                                        if (!item.isRead())
                                            InnerNotice.subOneNotice();
                                    }
                                }).show();
                // Returning true consumes the long press, so the row does not also receive a
                // normal click.
                return true;
            }
        });
    }
}
