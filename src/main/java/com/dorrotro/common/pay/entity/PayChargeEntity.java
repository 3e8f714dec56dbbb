package com.dorrotro.common.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * State of the third-party charge of a pay task, polled by PayManager until status is 1 (ready).
 * charge is the payment payload handed to the pay SDK; native channels are tracked by orderId,
 * the others by chargeId.
 */
public class PayChargeEntity {

    @SerializedName("status")
    private int status;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("charge_id")
    private String chargeId;
    @SerializedName("charge")
    private String charge;

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getChargeId() {
        return chargeId;
    }

    public String getCharge() {
        return charge;
    }

    @Override
    public String toString() {
        return "PayChargeEntity{status=" + status + ", orderId='" + orderId + "', chargeId='" + chargeId + "'}";
    }
}
