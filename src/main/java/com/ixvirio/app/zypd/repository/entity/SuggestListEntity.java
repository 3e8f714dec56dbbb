/*
 * Gson parses each member's evaluation record into a SuggestItem, whose status says which of the
 * other fields matter. Serializable works for the whole item because its fields are a long, ints,
 * strings and Lists of strings, and Gson builds a List field as an ArrayList, which is itself
 * serializable.
 */
package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * AI evaluation state per member, from /zypd_task/v1/evaluate/list.
 */
public class SuggestListEntity {

    @SerializedName("list")
    private List<SuggestItem> list;

    public List<SuggestItem> getList() {
        return list;
    }

    /**
     * status: 0 never evaluated, 1 evaluating, 2 evaluated (suggestions ready).
     * Serializable because it is passed to the evaluate screen in the intent.
     */
    public static class SuggestItem implements Serializable {

        @SerializedName("uid")
        private long uid;
        @SerializedName("token")
        private String token;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("name")
        private String name;
        /**
         * Parsed as is; nothing here checks that it is 0, 1 or 2.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("suggest_cnt")
        private int suggestCnt;
        /**
         * Recommended and normal tasks come as separate string lists; either is null when its key
         * is absent.
         */
        @SerializedName("recommend_tasks")
        private List<String> recommendTasks;
        @SerializedName("normal_tasks")
        private List<String> normalTasks;

        public long getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public int getSuggestCnt() {
            return suggestCnt;
        }

        public List<String> getRecommendTasks() {
            return recommendTasks;
        }

        public List<String> getNormalTasks() {
            return normalTasks;
        }
    }
}
