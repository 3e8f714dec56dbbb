/*
 * Request body for an order submission, which ShopRemoteDataSource hands unchanged to
 * ShopApi.doOrderSubmit. Gson writes each field under its SerializedName key.
 */
package com.ixvirio.app.zypd.shop.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.ixvirio.app.zypd.repository.entity.AddressListEntity;

public class OrderSubmitEntity {
    @SerializedName("pid")
    private String pid;
    /**
     * Held as an int, so an unset count is sent as 0 rather than left out.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("color_prop_key")
    private String colorPropKey;
    @SerializedName("other_prop_key")
    private String otherPropKey;
    /**
     * The whole address entry is nested in the body as an object, not just an id. If it is left
     * null, Gson drops it by default.
     */
    @SerializedName("address_info")
    private AddressListEntity.ListDTO  addressInfo;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getColorPropKey() {
        return colorPropKey;
    }

    public void setColorPropKey(String colorPropKey) {
        this.colorPropKey = colorPropKey;
    }

    public String getOtherPropKey() {
        return otherPropKey;
    }

    public void setOtherPropKey(String otherPropKey) {
        this.otherPropKey = otherPropKey;
    }

    public AddressListEntity.ListDTO getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressListEntity.ListDTO addressInfo) {
        this.addressInfo = addressInfo;
    }
}
