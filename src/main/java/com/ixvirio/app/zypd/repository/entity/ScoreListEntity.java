package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Score packages for sale, from /zypd_asset/v1/score_sku/all_goods.
 */
public class ScoreListEntity {

    @SerializedName("list")
    private List<ListBean> list;
    /**
     * Pay channels to offer, passed to the pay dialog.
     */
    @SerializedName("channel")
    private String channel;

    public List<ListBean> getList() {
        return list;
    }

    public String getChannel() {
        return channel;
    }

    public static class ListBean {

        /**
         * Score shown on the package.
         */
        @SerializedName("count")
        private int count;
        @SerializedName("desc")
        private String desc;
        /**
         * Price in yuan as text, e.g. "6".
         */
        @SerializedName("price")
        private String price;
        /**
         * Score credited after payment.
         */
        @SerializedName("total")
        private int total;
        @SerializedName("module")
        private String module;
        @SerializedName("product")
        private String product;

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public int getTotal() {
            return total;
        }

        public String getModule() {
            return module;
        }

        public String getProduct() {
            return product;
        }
    }
}
