package com.ixvirio.app.zypd.entity.push;

import com.google.gson.annotations.SerializedName;

/**
 * Push data of /logic/trade_order_update: the order whose status changed.
 */
public class PushOrderStatusUpdateEntity {

    @SerializedName("id")
    private long id;

    public long getId() {
        return id;
    }
}
