package com.dorrotro.feature.account.view;

import android.os.Bundle;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.framwork.ILoadingView;

/**
 * 登录界面
 */
public interface LoginNewView extends ILoadingView {

    /**
     * 选择某一个账号
     */
    void selectUser(Account account);

    /**
     * 设置密码 当页面回退的时候，需要刷新某一项账号数据，显示密码问题
     *
     * @param account 账号信息
     */
    void setPsd(Account account);

    /**
     * 验证码登录找回绑定手机接口和验证码登录页面 验证码登录界面
     *
     * @param phone 手机号码
     * @param page  页码
     * @param type  1验证码登录 2找回绑定手机号码
     * @param bundle 其他参数
     */
    void verifyCodePage(String phone, int page, int type, Bundle bundle);

}
