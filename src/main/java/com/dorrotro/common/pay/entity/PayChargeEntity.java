package com.dorrotro.common.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * State of the third-party charge of a pay task, polled by PayManager until status is 1 (paid).
 */
public class PayChargeEntity {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "PayChargeEntity{status=" + status + '}';
    }
}
