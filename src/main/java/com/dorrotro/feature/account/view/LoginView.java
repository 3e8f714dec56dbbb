package com.dorrotro.feature.account.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;

/**
 * 登录界面
 */
public interface LoginView extends ILoadingView {
    /**
     * 登录
     */
    void login(LoginNewEntity loginEntity);

    /**
     * 管理员登录失败
     */
    void showFaildDialog();
}
