package com.dorrotro.feature.account.repository.entity;

/**
 * 第三方平台（微信）授权得到的用户信息，由 LocalDatasource 从 ShareSDK 的 PlatformDb 取得。
 */
public class ThirdAuthData {

    private final String openId;
    private final String accessToken;
    private final String avatar;
    private final String userName;
    /**
     * The platform's refresh token; the WeChat path passes "".
     */
    private final String refreshToken;
    /**
     * 1 男，0 女，-1 未知
     */
    private final int gender;
    /**
     * "" when the platform gives none.
     */
    private final String unionId;

    public ThirdAuthData(String openId, String accessToken, String avatar, String userName,
                         String refreshToken, int gender, String unionId) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.avatar = avatar;
        this.userName = userName;
        this.refreshToken = refreshToken;
        this.gender = gender;
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Tokens are left out so the log line that prints this carries no credentials.
     */
    @Override
    public String toString() {
        return "ThirdAuthData{openId=" + openId + ", userName=" + userName + ", gender=" + gender
                + ", unionId=" + unionId + "}";
    }
}
