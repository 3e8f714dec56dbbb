package com.dorrotro.feature.account.view;

import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.lib.http.BizException;

/**
 * 显示请求错误的界面
 */
public interface ErrorView extends ILoadingView {

    /**
     * 网络等一般错误
     */
    void error(Throwable throwable);

    /**
     * 服务端返回的业务错误
     */
    void error(BizException e);
}
