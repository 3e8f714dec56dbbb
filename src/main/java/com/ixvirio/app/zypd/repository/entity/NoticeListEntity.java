/*
 * Unlike the other list entities it has setList, so an instance can also be given a list built in
 * code rather than parsed. Each entry is a MultiItemEntity, letting a multi-type adapter ask for
 * its view type, and read is the only entry field with a setter, so read state can be changed in
 * place.
 */
package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Notices, from /zypd_notice/v1/notice/get; also the local cache of the notice list.
 */
public class NoticeListEntity {

    @SerializedName("list")
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public static class ListDTO implements MultiItemEntity {

        @SerializedName("id")
        private long id;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        /**
         * Time in seconds.
         */
        @SerializedName("ts")
        private long ts;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("is_read")
        private boolean read;
        /**
         * Where a tap leads, a router URL, e.g. one containing "task.detail?id=12".
         */
        @SerializedName("jump")
        private String jump;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getTs() {
            return ts;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * False both when is_read is false and when the key is missing.
         */
        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        /**
         * Null when no jump key was sent; handle that before routing.
         */
        public String getJump() {
            return jump;
        }

        /**
         * The list adapter registers a single layout under type 0.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
