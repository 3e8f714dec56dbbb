/*
 * Holds the parsed verify-code check result; Gson fills sid from the JSON field "sid".
 */
package com.dorrotro.feature.account.repository.entity.news;

import com.google.gson.annotations.SerializedName;

/**
 * 验证码校验结果（/zypd_user/v1/sms/client_verify_code）。
 */
public class CheckVerifyCodeEntity {

    /**
     * 号码验证凭证，用于登录、换绑手机、注销或重置密码
     */
    @SerializedName("sid")
    private String sid;

    public String getSid() {
        return sid;
    }
}
