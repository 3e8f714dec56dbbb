package com.dorrotro.common.account;

import com.google.gson.annotations.SerializedName;

/**
 * 登录账号信息
 * <p>
 * Filled by Gson from the server's login/profile replies and stored by AccountManager as the same
 * JSON (encrypted). The JSON names below are the server's.
 */
public class Account {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("signature_secret")
    private String sigSecret;
    /**
     * Id of the family the account belongs to.
     */
    @SerializedName("bid")
    private String bid;
    @SerializedName("uid")
    private long uid;
    @SerializedName("phone")
    private String phone;
    /**
     * 1 is the family admin, 2 a normal member.
     */
    @SerializedName("role")
    private int role;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("name")
    private String name;
    @SerializedName("day_desc")
    private String dayDesc;
    @SerializedName("is_vip")
    private boolean vip;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSigSecret() {
        return sigSecret;
    }

    public void setSigSecret(String sigSecret) {
        this.sigSecret = sigSecret;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDayDesc() {
        return dayDesc;
    }

    public void setDayDesc(String dayDesc) {
        this.dayDesc = dayDesc;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Two accounts are equal when every field is equal, so logging in again with the same data
     * does not copy it over the current account.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Account other = (Account) o;
        return uid == other.uid
                && role == other.role
                && vip == other.vip
                && same(accessToken, other.accessToken)
                && same(sigSecret, other.sigSecret)
                && same(bid, other.bid)
                && same(phone, other.phone)
                && same(avatar, other.avatar)
                && same(name, other.name)
                && same(dayDesc, other.dayDesc);
    }

    @Override
    public int hashCode() {
        int result = accessToken != null ? accessToken.hashCode() : 0;
        result = 31 * result + (bid != null ? bid.hashCode() : 0);
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        return result;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Goes to the log, so the token and the signature secret are left out.
     */
    @Override
    public String toString() {
        return "Account{" +
                "uid=" + uid +
                ", bid='" + bid + '\'' +
                ", role=" + role +
                ", name='" + name + '\'' +
                ", vip=" + vip +
                ", hasToken=" + (accessToken != null && accessToken.length() > 0) +
                '}';
    }
}
