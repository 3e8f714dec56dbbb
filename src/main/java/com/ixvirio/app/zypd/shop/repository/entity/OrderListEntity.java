/*
 * Gson parses a page of orders into a list of rows. Each row also serves as a MultiItemEntity for
 * the list adapter, always reporting type 0. Each row carries a flag value that acts as the paging
 * cursor for the next request.
 */
package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of orders, from /zypd_trade/v1/order/list.
 */
public class OrderListEntity {

    /**
     * Stays null when the JSON has no "list" key, because Gson leaves absent fields unset; check
     * it before iterating.
     */
    @SerializedName("list")
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * status: 0 waiting for approval, 1 cancelled, 2 approved, 3 shipped.
     */
    public static class ListDTO implements MultiItemEntity {

        @SerializedName("id")
        private long id;
        /**
         * Paging cursor; the last one is sent as last_flag.
         */
        @SerializedName("flag")
        private long flag;
        @SerializedName("title")
        private String title;
        @SerializedName("pic_url")
        private String picUrl;
        @SerializedName("prop")
        private String prop;
        @SerializedName("score")
        private String score;
        @SerializedName("count")
        private String count;
        @SerializedName("status")
        private int status;

        /**
         * Order record id; flag, not this value, is what orders the paging.
         */
        public long getId() {
            return id;
        }

        /**
         * Taken from the last row of the current page to request the following one.
         */
        public long getFlag() {
            return flag;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getProp() {
            return prop;
        }

        public String getScore() {
            return score;
        }

        public String getCount() {
            return count;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Local status change only, using the same 0..3 codes as the detail entity.
         */
        public void setStatus(int status) {
            this.status = status;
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
