/*
 * Gson fills this from the config response: each SerializedName field takes the JSON key of that
 * name, and a key missing from the response leaves its field at the Java default. The two picker
 * flags are the only fields with setters, so they are the only state callers can change after
 * parsing.
 */
package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AI assistants on offer, from /zypd_session/v1/config/get_config.
 */
public class AIConfigEntity {

    /**
     * Stays null when the response has no list key, so check before iterating.
     */
    @SerializedName("list")
    private List<AIConfigBean> list;

    public List<AIConfigBean> getList() {
        return list;
    }

    /**
     * An app_id missing from the JSON reads as 0, and missing text fields read as null.
     */
    public static class AIConfigBean {

        @SerializedName("app_id")
        private int appId;
        @SerializedName("app_name")
        private String appName;
        @SerializedName("app_desc")
        private String appDesc;
        @SerializedName("avatar")
        private String avatar;
        /**
         * Sample questions shown as tips.
         */
        @SerializedName("questions")
        private List<QuestionsDTO> questions;
        /**
         * Local: marks the current assistant in the picker.
         */
        private boolean select;
        /**
         * Local: the last row of the picker, drawn without a divider.
         */
        private boolean last;

        public int getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppDesc() {
            return appDesc;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<QuestionsDTO> getQuestions() {
            return questions;
        }

        /**
         * select and last carry no SerializedName, so Gson fills them only from keys named exactly
         * select or last; otherwise both start false.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        /**
         * getQuestion returns null when an entry has no question key.
         */
        public static class QuestionsDTO {

            @SerializedName("question")
            private String question;

            public String getQuestion() {
                return question;
            }
        }
    }
}
