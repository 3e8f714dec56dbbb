/*
 * Gson fills the list of goods classes used as shop tabs, each with an id, a name and a new_tips
 * text. The list comes with a refresh time.
 */
package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Goods classes (shop tabs), from /zypd_trade/v1/goods/get_class.
 */
public class ShopTypeEntity {

    @SerializedName("list")
    private List<ListBean> list;
    /**
     * Time in seconds after which the classes are fetched again.
     */
    @SerializedName("update_new_ts")
    private long update_new_ts;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The raw value is in seconds; multiply it by 1000 before comparing it with
     * System.currentTimeMillis().
     */
    public long getUpdate_new_ts() {
        return update_new_ts;
    }

    public static class ListBean {

        @SerializedName("class_id")
        private int class_id;
        @SerializedName("class_name")
        private String class_name;
        @SerializedName("new_tips")
        private String new_tips;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getNew_tips() {
            return new_tips;
        }
    }
}
