/*
 * Wraps RemoteDatasource and offers two forms of each call, both passing the arguments through
 * unchanged. The Observable forms are the ones PayManager composes into its chain. The Subscriber
 * forms subscribe immediately and hand the resulting Subscription to the inherited
 * addSubscription.
 */
package com.dorrotro.common.pay;

import com.dorrotro.common.framwork.BaseRepository;
import com.dorrotro.common.pay.datasource.RemoteDatasource;
import com.dorrotro.common.pay.entity.PayChargeEntity;
import com.dorrotro.common.pay.entity.PayOrderEntity;

import rx.Observable;
import rx.Subscriber;

public class PayRepository extends BaseRepository {

    private RemoteDatasource remoteDatasource;

    public PayRepository(RemoteDatasource remoteDatasource) {
        super(remoteDatasource);
        this.remoteDatasource = remoteDatasource;
    }

    public Observable<PayOrderEntity> order(String module, String productCode, int count, String payChannel, String extData) {
        return remoteDatasource.order(module, productCode, count, payChannel, extData);
    }

    public Observable<PayChargeEntity> queryCharge(long taskId) {
        return remoteDatasource.queryCharge(taskId);
    }

    public Observable<Void> reportPaid(String chargeId, String orderId) {
        return remoteDatasource.reportPaid(chargeId, orderId);
    }

    /**
     * Subscribes at once, so the request starts as soon as this is called and not when the caller
     * later decides to.
     */
    public void order(String module, String productCode, int count, String payChannel, String extData, Subscriber<PayOrderEntity> subscriber) {
        addSubscription(remoteDatasource.order(module, productCode, count, payChannel, extData).subscribe(subscriber));
    }

    public void queryCharge(long taskId, Subscriber<PayChargeEntity> subscriber) {
        addSubscription(remoteDatasource.queryCharge(taskId).subscribe(subscriber));
    }

    public void reportPaid(String chargeId, String orderId, Subscriber<Void> subscriber) {
        addSubscription(remoteDatasource.reportPaid(chargeId, orderId).subscribe(subscriber));
    }
}
