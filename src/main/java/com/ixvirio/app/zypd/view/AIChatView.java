/*
 * Callbacks a presenter uses to hand AI chat results back to the screen: config loading, tips, the
 * message list with a top index, incoming reply text, an error code, a finish signal carrying an
 * id and answer, and deletion outcomes.
 */
package com.ixvirio.app.zypd.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.ixvirio.app.zypd.repository.entity.AIConfigEntity;
import com.ixvirio.app.zypd.repository.entity.ChatAnswerEntity;
import com.ixvirio.app.zypd.repository.entity.ChatListEntity;

import java.util.List;

public interface AIChatView extends ILoadingView {

    void showAIConfigResult(boolean result, AIConfigEntity entity);

    void showAITips(ChatAnswerEntity answerEntity);

    void showAiChatList(List<ChatListEntity.ChatMsg> list, int topIndex);

    void receiveMsg(String msg);

    void receiveError(int code);

    void receiveFinish(String id, ChatAnswerEntity answerEntity, String msg);

    void delChatListSuc();

    void delChatMsgSuc(int from);
}
