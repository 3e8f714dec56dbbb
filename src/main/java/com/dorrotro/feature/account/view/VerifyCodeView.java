package com.dorrotro.feature.account.view;

import android.os.Bundle;

import com.dorrotro.common.framwork.ILoadingView;

/**
 * 获取验证码的界面
 */
public interface VerifyCodeView extends ILoadingView {

    /**
     * 验证码已发送，进入（或停留在）输入验证码页面
     *
     * @param phone      手机号码
     * @param verifyType 验证码类型
     * @param platform   服务端返回的发送平台，校验验证码时带回
     * @param bundle     其他参数
     */
    void verifyCodePage(String phone, int verifyType, int platform, Bundle bundle);
}
