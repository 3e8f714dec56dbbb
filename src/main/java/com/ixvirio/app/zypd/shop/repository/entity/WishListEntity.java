package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of wished goods, from /zypd_trade/v1/wish/list.
 */
public class WishListEntity {

    @SerializedName("list")
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO implements MultiItemEntity {

        @SerializedName("pid")
        private String pid;
        @SerializedName("title")
        private String title;
        @SerializedName("pic_url")
        private String picUrl;
        @SerializedName("tip_price")
        private String tipPrice;
        /**
         * Who wished for it; empty hides the label.
         */
        @SerializedName("wisher")
        private String wisher;
        /**
         * Paging cursor; the last one is sent as last_ms.
         */
        @SerializedName("ms")
        private long ms;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getTipPrice() {
            return tipPrice;
        }

        public String getWisher() {
            return wisher;
        }

        public long getMs() {
            return ms;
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
