/*
 * Holds the user's point balance; Gson fills the long score from the JSON "score" field.
 */
package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user's assets, from /zypd_asset/v1/assets/get.
 */
public class UserAssetGetEntity {

    @SerializedName("score")
    private long score;

    public long getScore() {
        return score;
    }
}
