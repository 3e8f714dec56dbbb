/*
 * Gson-filled result of one-key login verification, holding the phone number and sid read from
 * JSON fields of the same names.
 */
package com.dorrotro.feature.account.repository.entity.news;

import com.google.gson.annotations.SerializedName;

/**
 * 一键登录验证结果（/zypd_user/v1/sms/client_quick_verify）：运营商确认的本机号码，以及登录时使用的 sid。
 */
public class MobEntity {

    /**
     * Null when the response has no "phone" field.
     */
    @SerializedName("phone")
    private String phone;
    /**
     * 号码验证凭证，传给 /zypd_user/v1/login/do
     */
    @SerializedName("sid")
    private String sid;

    public String getPhone() {
        return phone;
    }

    public String getSid() {
        return sid;
    }
}
