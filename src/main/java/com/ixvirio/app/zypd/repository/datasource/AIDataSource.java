/*
 * Forwards every call unchanged to the AIApi given at construction and returns the api's
 * Observable as is, so building requests, threading and error handling are left to the api and to
 * the caller's subscriber. The same api object goes to the base class and is also kept in a typed
 * field so the AI-specific calls can be reached. The calls form three groups: evaluation (list,
 * check, submit), AI configuration and tab visibility, and chat (send a message, page through
 * history, delete one message or a whole conversation).
 */
package com.ixvirio.app.zypd.repository.datasource;

import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.ixvirio.app.zypd.repository.api.AIApi;
import com.ixvirio.app.zypd.repository.entity.AIConfigEntity;
import com.ixvirio.app.zypd.repository.entity.ChatAnswerEntity;
import com.ixvirio.app.zypd.repository.entity.ChatListEntity;
import com.ixvirio.app.zypd.repository.entity.SuggestListEntity;

import rx.Observable;

public class AIDataSource extends BaseRemoteDatasource {
    private final AIApi api;

    public AIDataSource(AIApi api) {
        super(api);
        this.api = api;
    }

    public Observable<SuggestListEntity> getEvaluateList() {
        return api.getEvaluateList();
    }

    public Observable<String> checkEvaluate() {
        return api.checkEvaluate();
    }

    public Observable<String> doEvaluate(String token,
                                         String bad_habit,
                                         String good_habit,
                                         String hobby,
                                         String future_hobby,
                                         String problem) {
        return api.doEvaluate(token, bad_habit, good_habit, hobby, future_hobby, problem);
    }

    public Observable<AIConfigEntity> getAIConfig() {
        return api.getAIConfig();
    }

    public Observable<String> getAITabShow() {
        return api.getAITabShow();
    }

    public Observable<ChatAnswerEntity> aiChat(String content,int professor_id) {
        return api.aiChat(content,professor_id);
    }

    public Observable<ChatListEntity> getAIChatList(int professor_id,int last_id) {
        return api.getAIChatList(professor_id,last_id);
    }

    public Observable<String> delChatMsg(int seq) {
        return api.delChatMsg(seq);
    }

    public Observable<String> delChatList(int professor_id) {
        return api.delChatList(professor_id);
    }
}
