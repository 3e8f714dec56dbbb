/*
 * Gson fills a page of goods plus a total count. Each goods row is also a MultiItemEntity, but its
 * item type is not in the JSON: it is set locally through setItemType. The screen must therefore
 * assign a type before the adapter reads getItemType. Rows carry price text, links and a list of
 * discount name and detail pairs.
 */
package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of goods, from /zypd_trade/v1/goods/get_list_by_class and /zypd_trade/v1/search/do.
 */
public class ShopListEntity {

    @SerializedName("list")
    private List<ListBean> list;
    /**
     * total is parsed separately from the list, so it need not equal list.size() for a single
     * page.
     */
    @SerializedName("total")
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean implements MultiItemEntity {

        @SerializedName("pid")
        private String pid;
        @SerializedName("title")
        private String title;
        @SerializedName("icon_url")
        private String icon_url;
        /**
         * price, tip_price and buy_cnt are strings as sent, not numbers; parse them before
         * comparing or summing.
         */
        @SerializedName("price")
        private String price;
        @SerializedName("tip_price")
        private String tip_price;
        @SerializedName("buy_cnt")
        private String buy_cnt;
        @SerializedName("source")
        private String source;
        @SerializedName("jump_url")
        private String jump_url;
        @SerializedName("tb_pid")
        private String tb_pid;
        /**
         * Marks the "no more" tips row at the end of a class.
         */
        @SerializedName("is_last")
        private boolean is_last;
        /**
         * Null when the JSON omits discounts; each entry pairs a name with its detail text.
         */
        @SerializedName("discounts")
        private List<DiscountsBean> discounts;
        /**
         * Local: the adapter layout, set by the screen (1 line, 2 grid, 3 tips).
         */
        private int itemType;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getPrice() {
            return price;
        }

        public String getTip_price() {
            return tip_price;
        }

        public String getBuy_cnt() {
            return buy_cnt;
        }

        public String getSource() {
            return source;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getTb_pid() {
            return tb_pid;
        }

        public boolean isIs_last() {
            return is_last;
        }

        public List<DiscountsBean> getDiscounts() {
            return discounts;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Returns 0 until setItemType is called, because the field has no initializer; 0 matches
         * none of the 1, 2 and 3 layouts.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public static class DiscountsBean {

            @SerializedName("name")
            private String name;
            @SerializedName("detail")
            private String detail;

            public String getName() {
                return name;
            }

            public String getDetail() {
                return detail;
            }
        }
    }
}
