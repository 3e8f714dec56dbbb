package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Completions for a typed word, from /zypd_trade/v1/search/contact_words.
 */
public class SearchContactWordsEntity {

    @SerializedName("list")
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
