/*
 * Serializable Gson model of login and device details, with each JSON key fixed by SerializedName.
 * Most string getters pass the field through StringUtils.null2Length0, while getThirdName and
 * getApnsToken return the raw field. The integer constants list the login_type codes from 1 to 8
 * described in the existing comment.
 */
package com.dorrotro.feature.account.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrotro.lib.utils.StringUtils;

import java.io.Serializable;

@SuppressWarnings("unused")
public class LoginEntity implements Serializable {

    /**
     * 登录类型
     * 1 账号登录
     * 2 验证码登录
     * 3 一键登录
     * 4 微信登录
     * 5 QQ登录
     * 6 微博登录
     * 7 小米登录
     * 8 登录token
     */
    public static final int LOGIN_TYPE_PASSWD = 1;
    public static final int LOGIN_TYPE_VERIFY = 2;
    public static final int LOGIN_TYPE_MOB = 3;
    public static final int LOGIN_TYPE_WECHAT = 4;
    public static final int LOGIN_TYPE_QQ = 5;
    public static final int LOGIN_TYPE_WEIBO = 6;
    public static final int LOGIN_TYPE_XIAOMI = 7;
    public static final int LOGIN_TYPE_TOKEN = 8;

    @SerializedName("provider")
    private String provider;
    @SerializedName("device_system")
    private String deviceSystem;
    @SerializedName("push_token")
    private String pushToken;
    @SerializedName("apns_token")
    private String apnsToken = "";
    @SerializedName("manufacturer")
    private String manufacturer;
    @SerializedName("login_type")
    private int loginType;
    @SerializedName("open_id")
    private String openId;
    @SerializedName("third_nickname")
    private String thirdName;
    @SerializedName("is_com")
    private int isCom = 0;

    /**
     * There is no SerializedName here, so Gson uses the field name "token" as the key.
     */
    private String token;

    public String getThirdName() {
        // Unlike most getters, this one returns the raw field and may return null.
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public String getDeviceSystem() {
        // This getter and the other wrapped getters apply StringUtils.null2Length0 to the field
        // rather than returning it directly.
        return StringUtils.null2Length0(deviceSystem);
    }

    public void setDeviceSystem(String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public String getManufacturer() {
        return StringUtils.null2Length0(manufacturer);
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getProvider() {
        return StringUtils.null2Length0(provider);
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPushToken() {
        return StringUtils.null2Length0(pushToken);
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public int getLoginType() {
        // Returns the stored code without checking it against the constants.
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return StringUtils.null2Length0(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return StringUtils.null2Length0(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getApnsToken() {
        return apnsToken;
    }

    public void setApnsToken(String apnsToken) {
        this.apnsToken = apnsToken;
    }

    public int getIsCom() {
        return isCom;
    }

    public void setIsCom(int isCom) {
        this.isCom = isCom;
    }

}
