package com.dorrotro.lib.http;

/**
 * A request that reached the server but was refused by its business rules.
 */
public class BizException extends Exception {
    private final BizErrorData errorBean;

    public BizException(BizErrorData errorBean) {
        super(errorBean == null ? null : errorBean.getCode() + " " + errorBean.getMessage());
        this.errorBean = errorBean;
    }

    public BizErrorData getErrorBean() {
        return errorBean;
    }
}
