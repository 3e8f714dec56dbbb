package com.dorrotro.common.pay.entity;

/**
 * What the pay sheet shows: title, amount and the channels offered. channel lists the channel
 * names the page allows, e.g. "alipay,wx".
 */
public class PayDialogEntity {

    private String title;
    private String amount;
    private String channel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Never null, so callers can test it with contains.
     */
    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
