/*
 * Gson parses the response into LoginUser entries, each pairing a token with an avatar, a name and
 * role text, all strings that stay null when their key is absent.
 */
package com.ixvirio.app.zypd.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Accounts the device can switch to, from /zypd_user/v1/user/login_list.
 */
public class LoginListEntity {

    @SerializedName("list")
    private List<LoginUser> list;

    public List<LoginUser> getList() {
        return list;
    }

    /**
     * No setters, so an entry changes only by parsing a new response.
     */
    public static class LoginUser {

        @SerializedName("token")
        private String token;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("name")
        private String name;
        /**
         * Role text, e.g. "管理员".
         */
        @SerializedName("desc")
        private String desc;

        public String getToken() {
            return token;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
