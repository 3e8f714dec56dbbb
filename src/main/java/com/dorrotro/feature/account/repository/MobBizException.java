/*
 * BizException subtype that SMSHelp builds for selected SMS SDK error statuses.
 */
package com.dorrotro.feature.account.repository;

import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.http.BizException;

public class MobBizException extends BizException {
    public MobBizException(BizErrorData errorBean) {
        super(errorBean);
    }
}
