package com.dorrotro.feature.account.view;

import android.os.Bundle;

/**
 * 手机号码输入界面
 */
public interface PhoneView extends VerifyCodeView {
    /**
     * 如果是绑定三方，需要重新绑定
     */
    void phoneBindThird(String accessToken, int type, Bundle bundle);

    /**
     * 登录三方
     * @param accessToken 三方token
     * @param bundle 登录信息的
     */
    void showBindThird(String accessToken, Bundle bundle);

    /**
     * No reason is passed; the view picks what to show.
     */
    void showBindFailDialog();
}
