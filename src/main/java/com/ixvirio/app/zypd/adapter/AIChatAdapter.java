/*
 * Renders chat messages as rows showing an avatar, a nickname and the content as Markdown. A long
 * press on either the whole row or the content text opens an attached action menu. Copy is handled
 * here through the system clipboard. Re-answer and delete are forwarded to the
 * LongClickActionListener that the host sets with setListener. One Markwon instance is built in
 * the constructor, used for every row, and exposed through getMarkdownBuild.
 */
package com.ixvirio.app.zypd.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.ui.component.view.CircleImageView;
import com.ixvirio.app.zypd.repository.entity.ChatListEntity;

import io.noties.markwon.Markwon;

public class AIChatAdapter extends BaseQuickAdapter<ChatListEntity.ChatMsg, BaseViewHolder> {
   /**
    * These labels are both what the menu shows and what showLongClickDialog compares the chosen
    * text against, so a label changed here without its matching branch stops doing anything.
    */
   private String[] actionUser = new String[]{"复制", "删除"};
   private String[] actionAI = new String[]{"复制", "重新回答", "删除"};
   private Markwon build;

   public AIChatAdapter() {
      super(R.layout.item_ai_chat_text);
      // Markwon is built from whichever activity is current when the adapter is constructed.
      this.build = Markwon.builder(AppUtils.currentActivity()).build();
   }

   public Markwon getMarkdownBuild() {
      return build;
   }

   @Override
   protected void convert(BaseViewHolder holder, ChatListEntity.ChatMsg item) {
      CircleImageView avatar = holder.getView(R.id.iv_avatar);
      TextView tvName = holder.getView(R.id.tv_name);
      TextView tvContent = holder.getView(R.id.tv_content);
      GlideApp.with(getContext())
              .load(item.getAvatar())
              .into(avatar);
      tvName.setText(item.getNickName());
      // A null content is passed to Markwon as an empty string, so a recycled row never keeps the
      // previous message's text.
      build.setMarkdown(tvContent, (item.getContent() == null) ? "" : item.getContent());
      //长按
      final XPopup.Builder builderItem = new XPopup.Builder(getContext())
              .watchView(holder.itemView);
      // Each bind creates a builder watching the row view, so the menu attaches where the row was
      // pressed. The position is read with getLayoutPosition at press time, not at bind time, so
      // it follows rows that have shifted since binding. Returning true consumes the press.
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            XPopup.fixLongClick(v);
            showLongClickDialog(builderItem, item, holder.getLayoutPosition());
            return true;
         }
      });

      final XPopup.Builder builderTv = new XPopup.Builder(getContext())
              .watchView(tvContent);
      // The content text gets its own builder watching tvContent, so pressing the text anchors the
      // menu to the text view rather than to the row.
      tvContent.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            XPopup.fixLongClick(v);
            showLongClickDialog(builderTv, item, holder.getLayoutPosition());
            return true;
         }
      });
   }

   /**
    * Type 1 selects the two-entry user list and any other type the three-entry list. Re-answer and
    * delete silently do nothing until a listener is set, while copy works without one.
    */
   private void showLongClickDialog(XPopup.Builder builder, ChatListEntity.ChatMsg item, int adapterPosition) {
      builder.hasShadowBg(false)
              .hasStatusBarShadow(false)
              .isLightStatusBar(true)
              .asAttachList(item.getType() == 1 ? actionUser : actionAI, null,
                      new OnSelectListener() {
                         @Override
                         public void onSelect(int position, String text) {
                            if (text.equals("复制")) {
                               copy(item.getContent());
                            }else if (text.equals("重新回答")) {
                               if(listener==null) return;
                               listener.resetAnswer(item.getQuestion());

                            }else if (text.equals("删除")) {
                               if(listener==null) return;
                               // The listener receives the message's seq and the row position
                               // captured when the menu was opened.
                               listener.deleteMsg(item.getSeq(),adapterPosition);
                            }
                         }
                      })
              .show();
   }

   /**
    * Puts the content on the system clipboard as plain text under a fixed label, then confirms
    * with a toast.
    */
   private void copy(String content) {
      ClipboardManager clipboardManager = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clipData = ClipData.newPlainText("label", content);
      clipboardManager.setPrimaryClip(clipData);
      TipsToastTools.showToast("复制成功");
   }

   private LongClickActionListener listener;
   public interface LongClickActionListener{
      void deleteMsg(int seq,int adapterPosition);
      void resetAnswer(String question);
   }
   public void setListener(LongClickActionListener listener){
      this.listener = listener;
   }
}
