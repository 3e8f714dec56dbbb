package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search box words, from /zypd_trade/v1/search/get_box_info.
 */
public class SearchBoxEntity {

    @SerializedName("hot_words")
    private List<String> hot_words;
    /**
     * Rolled through the shop home search box.
     */
    @SerializedName("roll_words")
    private List<String> roll_words;

    public List<String> getHot_words() {
        return hot_words;
    }

    public List<String> getRoll_words() {
        return roll_words;
    }
}
