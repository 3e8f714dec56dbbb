package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Shipping addresses, from /zypd_trade/v1/address/list. An entry is also sent back as
 * address_info when an order is submitted.
 */
public class AddressListEntity {

    @SerializedName("list")
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {

        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("phone")
        private String phone;
        /**
         * Full address as one line of text.
         */
        @SerializedName("show_address")
        private String showAddress;
        @SerializedName("is_default")
        private boolean isDefault;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getShowAddress() {
            return showAddress;
        }

        public boolean isIsDefault() {
            return isDefault;
        }
    }
}
