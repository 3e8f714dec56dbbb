package com.dorrotro.feature.account.view;

import com.dorrotro.common.framwork.ILoadingView;

/**
 * 设置密码提交界面
 *
 */
public interface SetPasswordView extends ILoadingView {
    /**
     * 设置成功
     */
    void setPasswordSuccess();
}
