/*
 * Builds the HTTP calls for child evaluation and the AI assistant chat. Each public method makes a
 * full URL with createUrl, packs any arguments into a HashMap body, and returns the Observable
 * produced by the inherited httpExecutor, typed to the response class. The class keeps no state of
 * its own between calls. So, as far as this class goes, its methods can be called in any order.
 */
package com.ixvirio.app.zypd.repository.api;

import com.dorrotro.common.framwork.BaseApi;
import com.ixvirio.app.zypd.repository.entity.AIConfigEntity;
import com.ixvirio.app.zypd.repository.entity.ChatAnswerEntity;
import com.ixvirio.app.zypd.repository.entity.ChatListEntity;
import com.ixvirio.app.zypd.repository.entity.SuggestListEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class AIApi extends BaseApi {

    //孩子所处的状态
    public static final int EVALUATE_STATUS_NEVER = 0;//未评测
    public static final int EVALUATE_STATUS_ING = 1;//评测中
    public static final int EVALUATE_STATUS_FINISH = 2;//完成评测

    //评测
    private static final String API_EVALUATE_LIST = "/zypd_task/v1/evaluate/list";//推荐问题
    private static final String API_EVALUATE_CHECK = "/zypd_task/v1/evaluate/check";//校验是否能评测
    private static final String API_EVALUATE_DO = "/zypd_task/v1/evaluate/do";//做评测


    //AI 助手
    private static final String API_AI_CHAT_DEL_LIST = "/zypd_session/v1/group/deleted";//删除AI会话
    private static final String API_AI_CHAT_DEL_MSG = "/zypd_session/v1/session/del_message";//删除消息
    private static final String API_AI_CHAT_LIST = "/zypd_session/v1/session/message_list";//会话消息列表
    private static final String API_AI_CHAT = "/zypd_stream/v1/chat/chat_stream";//AI chat
    private static final String API_AI_CHAT_TAB_SHOW = "/zypd_session/v1/hide_switch/session_tab";//AI chat显示开关
    private static final String API_AI_CONFIG = "/zypd_session/v1/config/get_config";//AI 配置


    @Override
    protected String createUrl(String api) {
        // Plain concatenation with no separator added. Every path constant here begins with a
        // slash, so a server address ending in '/' would produce a double slash before paths such
        // as /zypd_task/v1/evaluate/list.
        return httpExecutor.getServerAddress() + api;
    }//createUrl

    public Observable<SuggestListEntity> getEvaluateList() {
        String url = createUrl(API_EVALUATE_LIST);
        // Passes null instead of a parameter map, so no fields go with the request, and the reply
        // is parsed into SuggestListEntity.
        return httpExecutor.getWithObservable(url, null, SuggestListEntity.class, false, true);
    }

    public Observable<String> checkEvaluate() {
        String url = createUrl(API_EVALUATE_CHECK);
        // The reply comes back as a String rather than a parsed entity, so the subscriber has to
        // interpret it.
        return httpExecutor.getWithObservable(url, null, String.class, false, false);
    }

    public Observable<String> doEvaluate(String token, String bad_habit, String good_habit, String hobby, String future_hobby, String problem) {
        String url = createUrl(API_EVALUATE_DO);
        // Each argument is put unchecked under its snake_case field name. A null argument becomes
        // a null-valued entry, since HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("bad_habit", bad_habit);
        map.put("good_habit", good_habit);
        map.put("hobby", hobby);
        map.put("future_hobby", future_hobby);
        map.put("problem", problem);
        return httpExecutor.postWithObservable(url, map, String.class, false, false);
    }


    public Observable<AIConfigEntity> getAIConfig() {
        String url = createUrl(API_AI_CONFIG);
        return httpExecutor.getWithObservable(url, null, AIConfigEntity.class, false, false);
    }

    public Observable<String> getAITabShow() {
        String url = createUrl(API_AI_CHAT_TAB_SHOW);
        return httpExecutor.getWithObservable(url, null, String.class, false, false);
    }

    public Observable<ChatAnswerEntity> aiChat(String content, int app_id) {
        String url = createUrl(API_AI_CHAT);
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("app_id", app_id);
        // This is the only call in these files that uses postChatWithObservable instead of
        // postWithObservable; content and app_id form the body.
        return httpExecutor.postChatWithObservable(url, map, ChatAnswerEntity.class, false, false);
    }

    public Observable<ChatListEntity> getAIChatList(int app_id, int last_id) {
        String url = createUrl(API_AI_CHAT_LIST);
        Map<String, Object> map = new HashMap<>();
        // Both ids are boxed as Integer values. HashMap keeps no insertion order, so putting
        // last_id first has no effect on the body.
        map.put("last_id", last_id);
        map.put("app_id", app_id);
        return httpExecutor.postWithObservable(url, map, ChatListEntity.class, false, false);
    }

    public Observable<String> delChatMsg(int seq) {
        String url = createUrl(API_AI_CHAT_DEL_MSG);
        Map<String, Object> map = new HashMap<>();
        // Only the seq number identifies the message to delete; no app_id is sent with it.
        map.put("seq", seq);
        return httpExecutor.postWithObservable(url, map, String.class, false, true);
    }

    public Observable<String> delChatList(int app_id) {
        String url = createUrl(API_AI_CHAT_DEL_LIST);
        Map<String, Object> map = new HashMap<>();
        // Targets the group deletion path with only app_id, whereas delChatMsg removes a single
        // message by its seq.
        map.put("app_id", app_id);
        return httpExecutor.postWithObservable(url, map, String.class, false, true);
    }
}
