/*
 * Holds the unread notice count, mapped by Gson from the JSON key cnt into a long that stays 0
 * when the key is absent.
 */
package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

public class NoticeUnreadCntEntity {

    @SerializedName("cnt")
    private long cnt;


    public long getCnt() {
        return cnt;
    }

    public void setCnt(long cnt) {
        this.cnt = cnt;
    }
}
