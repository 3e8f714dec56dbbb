/*
 * Thin pass-through for the pay endpoints: each method forwards its arguments unchanged to PayApi
 * and returns that call's RxJava Observable. The same PayApi instance is handed to
 * BaseRemoteDatasource and also kept here.
 */
package com.dorrotro.common.pay.datasource;

import com.dorrotro.common.framwork.BaseRemoteDatasource;
import com.dorrotro.common.pay.PayApi;
import com.dorrotro.common.pay.entity.PayChargeEntity;
import com.dorrotro.common.pay.entity.PayOrderEntity;

import rx.Observable;

/**
 * 远程数据源
 *
 */
public class RemoteDatasource extends BaseRemoteDatasource {

    /**
     * Kept alongside the copy given to the superclass so the methods below can call the
     * PayApi-specific endpoints.
     */
    private PayApi payApi;

    public RemoteDatasource(PayApi payApi) {
        super(payApi);
        this.payApi = payApi;
    }

    /**
     * 获取支付订单信息
     */
    public Observable<PayOrderEntity> order(String module, String productId, int count, String payChannel, String extData) {
        return payApi.order(module, productId, count, payChannel, extData);
    }

    /**
     * 查询第三方支付事务状态
     */
    public Observable<PayChargeEntity> queryCharge(long taskId) {
        return payApi.queryCharge(taskId);
    }

    /**
     * 上报第三方事务已完成
     */
    public Observable<Void> reportPaid(String chargeId, String orderId) {
        return payApi.reportPaid(chargeId, orderId);
    }
}
