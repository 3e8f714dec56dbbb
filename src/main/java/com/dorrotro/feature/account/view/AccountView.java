/*
 * Contract for a screen in the account flow, which is login, registration and binding: it receives
 * the login result, a request to bind a phone number, a pre-verify step or the registration page,
 * on top of the loading view.
 */
package com.dorrotro.feature.account.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.feature.account.repository.entity.LoginEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;

/**
 * 入口实际执行者接口
 * <p>
 * 统一管理账号的。如登录 注册 绑定
 */
public interface AccountView extends ILoadingView {
    /**
     * 管理员输入密码
     */
    void loginAccount(LoginNewEntity loginEntity);

    /**
     * 是否需要绑定手机号码
     * @param loginEntity 第三方登录的信息
     */
    void needBindPhone(LoginEntity loginEntity);

    void needPreVerify();

    /**
     * Opens registration for the given phone number and sid.
     */
    void registerPage(String phone, String sid);

}
