package com.dorrotro.feature.account.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.lib.http.BizException;

/**
 * 校验验证码的界面
 */
public interface CheckVerifyCodeView extends ILoadingView {

    /**
     * 校验通过（或后续的换绑、注销已完成）
     *
     * @param verifyCode 验证码（换绑时为手机号，注销时为空）
     * @param sid        服务端返回的验证凭证
     */
    void checkSuccess(String verifyCode, String sid);

    /**
     * 后续操作返回业务错误
     */
    void checkError(BizException e);

    /**
     * 清空已输入的验证码
     */
    void clearCode();
}
