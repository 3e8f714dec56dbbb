/*
 * Gson fills one order from JSON, and each field is read through a getter. Only status and
 * showAction have setters, so the parsed object can be changed in place after parsing.
 */
package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One order, from /zypd_trade/v1/order/detail.
 * status: 0 waiting for approval, 1 cancelled, 2 approved, 3 shipped.
 */
public class OrderDetailEntity {

    /**
     * Numeric record id, distinct from the string orderId below; the two are not interchangeable.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("pid")
    private String pid;
    @SerializedName("title")
    private String title;
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("prop")
    private String prop;
    /**
     * score and count stay as the text the server sent; parse them before doing any arithmetic.
     */
    @SerializedName("score")
    private String score;
    @SerializedName("count")
    private String count;
    @SerializedName("status")
    private int status;
    @SerializedName("address")
    private String address;
    /**
     * Delivery tracking number; empty before shipping.
     */
    @SerializedName("delivery")
    private String delivery;
    @SerializedName("buyer")
    private String buyer;
    @SerializedName("order_id")
    private String orderId;
    /**
     * Whether the viewer may approve or reject the order.
     */
    @SerializedName("show_action")
    private boolean showAction;

    public long getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProp() {
        return prop;
    }

    public String getScore() {
        return score;
    }

    public String getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this local object; values outside the 0..3 codes listed above have no meaning.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isShowAction() {
        return showAction;
    }

    /**
     * Overrides the parsed flag locally; nothing in this class sends the change back.
     */
    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }
}
