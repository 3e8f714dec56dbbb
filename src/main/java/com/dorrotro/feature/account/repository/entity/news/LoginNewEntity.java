package com.dorrotro.feature.account.repository.entity.news;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 登录结果（/zypd_user/v1/login/do、/zypd_user/v1/login/check）。
 * <p>
 * Saved as JSON under "sp_login_info" and passed between pages as a Serializable. A new family
 * (is_new_user) has no members yet and must set the admin password first; otherwise user_list
 * holds the members to pick from, each with the one-time token for login/do_user.
 */
public class LoginNewEntity implements Serializable {

    /**
     * 是否新用户（还没有设置管理员密码）
     */
    @SerializedName("is_new_user")
    private boolean isNewUser;
    /**
     * 家庭 id
     */
    @SerializedName("bid")
    private String bid;
    /**
     * 可登录的成员
     */
    @SerializedName("user_list")
    private List<UserListDTO> userList;

    public boolean isIsNewUser() {
        return isNewUser;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Null when the response has no "user_list".
     */
    public List<UserListDTO> getUserList() {
        return userList;
    }

    /**
     * 家庭成员
     */
    public static class UserListDTO implements Serializable {
        /**
         * 登录该成员用的 token
         */
        @SerializedName("token")
        private String token;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("name")
        private String name;
        /**
         * 身份说明，如“管理员”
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
