package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Chat history with one assistant, newest first, from /zypd_session/v1/session/message_list.
 */
public class ChatListEntity {

    @SerializedName("list")
    private List<ChatMsg> list;

    public List<ChatMsg> getList() {
        return list;
    }

    /**
     * type: 1 the user's question, 2 the assistant's answer.
     */
    public static class ChatMsg {

        /**
         * Message number on the server; used to delete it and to page.
         */
        @SerializedName("seq")
        private int seq;
        @SerializedName("type")
        private int type;
        @SerializedName("content")
        private String content;
        /**
         * For an answer, the question it answers (used to ask again).
         */
        @SerializedName("question")
        private String question;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("nick_name")
        private String nickName;

        public ChatMsg(String content, String avatar, String nickName, int type) {
            this.content = content;
            this.avatar = avatar;
            this.nickName = nickName;
            this.type = type;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
