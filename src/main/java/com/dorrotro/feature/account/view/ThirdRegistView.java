package com.dorrotro.feature.account.view;

import android.os.Bundle;

import com.dorrotro.common.framwork.ILoadingView;

/**
 * 第三方登录后需要继续注册（绑定手机号）的界面
 */
public interface ThirdRegistView extends ILoadingView {

    /**
     * 进入注册/绑定手机号
     *
     * @param bundle 第三方登录的信息
     */
    void register(Bundle bundle);
}
