/*
 * Runs a payment end to end as one RxJava chain. It creates an order on the server, polls the
 * charge by task id until it is ready, launches the Alipay, WeChat or PaymentHelper flow according
 * to the channel, and then reports the paid id back to the server. Each step is a flatMap, so a
 * failure at any point, including a user cancel raised as PayException, ends the whole chain with
 * onError. The SDK steps are built with Observable.create, so nothing starts until the caller
 * subscribes, and each subscription starts a new payment.
 */
package com.dorrotro.common.pay;

import android.app.Activity;
import android.content.Intent;

import com.dorrotro.common.exception.PayException;
import com.dorrotro.common.pay.datasource.RemoteDatasource;
import com.dorrotro.common.pay.entity.PayChargeEntity;
import com.dorrotro.common.pay.entity.PayOrderEntity;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.pay.PayListener;
import com.dorrotro.lib.pay.PaymentHelper;
import com.dorrotro.lib.pay.alipay.Alipay;
import com.dorrotro.lib.pay.wxpay.OrderInfoUtils;
import com.dorrotro.lib.pay.wxpay.Wxpay;
import com.dorrotro.lib.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayManager {

    /**
     * This is the first polling delay and also the step added per attempt.
     */
    private static final long START_DELAYMILLIS = 500;
    /**
     * Polling stops once the current delay has grown past this value.
     */
    private static final long MAX_DELAYMILLIS = 30 * 1000;

    private final PayRepository payRepository;

    /**
     * Replaced on every PPlus subscription, so only the most recent helper is held.
     */
    private PaymentHelper paymentHelper;

    public PayManager() {
        this.payRepository = new PayRepository(new RemoteDatasource(new PayApi()));
    }

    /**
     * The channel decides both which SDK runs and how the result is reported. native_alipay and
     * native_wx emit the order id, which is reported as order_id. Any other channel goes through
     * PaymentHelper with the charge id and reports it as charge_id.
     */
    public Observable<Void> recharge(final Activity activity,
                                     String module,
                                     String productCode,
                                     int count,
                                     final String payChannel,
                                     String extData) {
        return payRepository.order(module, productCode, count, payChannel, extData)
                .flatMap((Func1<PayOrderEntity, Observable<PayChargeEntity>>) payOrderEntity -> {
                    LogUtil.d("query success PayOrderQueryEntity={}", payOrderEntity);
                    return queryChargeInfoByTaskId(payOrderEntity.getTaskId(), START_DELAYMILLIS, 0);
                })
                .flatMap((Func1<PayChargeEntity, Observable<String>>) payChargeEntity -> {
                    switch (payChannel) {
                        case "native_alipay":
                            return payNativeAlipay(activity, payChargeEntity.getOrderId(), payChargeEntity.getCharge());
                        case "native_wx":
                            return payNativeWX(activity, payChargeEntity.getOrderId(), payChargeEntity.getCharge());
                        default:
                            return payPPlus(activity, payChargeEntity.getChargeId(), payChargeEntity.getCharge());
                    }
                })
                .flatMap((Func1<String, Observable<Void>>) resultId -> {
                    LogUtil.d("recharge payChannel={} resultId = {}", payChannel, resultId);
                    switch (payChannel) {
                        case "native_alipay":
                        case "native_wx":
                            return payRepository.reportPaid(null, resultId)
                                    .subscribeOn(Schedulers.io());
                        default:
                            return payRepository.reportPaid(resultId, null)
                                    .subscribeOn(Schedulers.io());
                    }
                });
    }

    /**
     * For a caller that already holds a charge id and a charge payload: it skips ordering and
     * polling and uses only the PaymentHelper flow.
     */
    public Observable<Void> pay(final Activity activity, String chargeId, final String charge) {
        return payPPlus(activity, chargeId, charge)
                .flatMap((Func1<String, Observable<Void>>) chargeId1 -> {
                    LogUtil.d("pay payChargeEntity={}", chargeId1);
                    return payRepository.reportPaid(chargeId1, null)
                            .subscribeOn(Schedulers.io());
                });
    }


    /**
     * Passes activity results to PaymentHelper.parsePayResult, which serves the
     * PaymentHelper-based flow.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PaymentHelper.parsePayResult(requestCode, resultCode, data);
    }

    /**
     * Retries by recursing through a timer rather than a loop. A status of 1 emits the entity;
     * otherwise the next query waits currentDelay plus attempt times 500 ms. Starting from (500,
     * 0), the waits are 500, 1000, 2000, 3500, 5500, 8000, 11000, 14500, 18500, 23000, 28000 and
     * 33500 ms. After the thirteenth query, at delay 33500, a status other than 1 fails with query
     * timeout, about 149 s after the first query. An error from a query itself passes straight
     * through without any retry.
     */
    private Observable<PayChargeEntity> queryChargeInfoByTaskId(final long taskId, final long currentDelayMillis, final int attempt) {
        return payRepository.queryCharge(taskId)
            .flatMap(new Func1<PayChargeEntity, Observable<PayChargeEntity>>() {
                @Override
                public Observable<PayChargeEntity> call(PayChargeEntity payOrderEntity) {
                    LogUtil.d("query map payOrderQueryEntity={} currentDelayMillis ={}", payOrderEntity, currentDelayMillis);
                    if (payOrderEntity.getStatus() == 1) {
                        return Observable.just(payOrderEntity);
                    } else if (currentDelayMillis < MAX_DELAYMILLIS) {
                        // wait a little longer before each new query, until the delay reaches MAX_DELAYMILLIS
                        final long delay = currentDelayMillis + attempt * START_DELAYMILLIS;
                        return Observable.timer(delay, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<PayChargeEntity>>() {
                            @Override
                            public Observable<PayChargeEntity> call(Long aLong) {
                                return queryChargeInfoByTaskId(taskId, delay, attempt + 1);
                            }
                        });
                    } else {
                        return Observable.error(new Exception("query timeout"));
                    }
                }
            });
    }

    /**
     * Emits the charge id once on success and then completes. Fail, cancel and invalid become a
     * PayException with type 2, 1 or 3, and JsOpenPayApi tells them apart by that type.
     */
    private Observable<String> payPPlus(final Activity activity,
                                        final String chargeId,
                                        final String charge) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                paymentHelper = new PaymentHelper(new PayListener() {
                    @Override
                    public void onPaySuccess(String channel) {
                        LogUtil.d(" onPaySuccess channel={} chargeId={}", channel, chargeId);
                        subscriber.onNext(chargeId);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onPayFailure(String channel) {
                        subscriber.onError(new PayException(2, "onPayFail", channel, chargeId));
                        LogUtil.d("onPayFail channel={} chargeId={}", channel, chargeId);
                    }

                    @Override
                    public void onPayCanceled(String channel) {
                        subscriber.onError(new PayException(1, "onPayCancel", channel, chargeId));
                        LogUtil.d("onPayCancel channel={} chargeId={}", channel, chargeId);
                    }

                    @Override
                    public void onPayInvalid(String channel) {
                        subscriber.onError(new PayException(3, "onPayInvalid", channel, chargeId));
                        LogUtil.d("onPayInvalid channel={} chargeId={}", channel, chargeId);
                    }
                });
                paymentHelper.pay(activity, charge);
            }
        });
    }

    /**
     * Order info that is empty, or that OrderInfoUtils cannot turn into a PayReq with an app id,
     * fails as invalid (type 3) before Wxpay is touched.
     */
    private Observable<String> payNativeWX(final Activity activity,
                                           final String orderId,
                                           final String orderInfo) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (StringUtils.isEmpty(orderInfo)) {
                    subscriber.onError(new PayException(3, "onPayInvalid", "native_wx", orderId));
                    LogUtil.d("onPayInvalid channel={} orderId={}", "native_wx", orderId);
                    return;
                }
                PayReq payReq = OrderInfoUtils.getPayReq(orderInfo);
                if (payReq == null || StringUtils.isEmpty(payReq.appId)) {
                    subscriber.onError(new PayException(3, "onPayInvalid", "native_wx", orderId));
                    LogUtil.d("onPayInvalid channel={} orderId={}", "native_wx", orderId);
                    return;
                }
                // Init uses the app id carried in this order, so it runs on every payment before
                // getInstance and before the listener is attached.
                Wxpay.init(activity, payReq.appId);
                Wxpay wxpay = Wxpay.getInstance(activity);
                wxpay.setPayListener(new PayListener() {
                    @Override
                    public void onPaySuccess(String channel) {
                        LogUtil.d(" onPaySuccess channel={} orderId={}", channel, orderId);
                        subscriber.onNext(orderId);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onPayFailure(String channel) {
                        subscriber.onError(new PayException(2, "onPayFail", channel, orderId));
                        LogUtil.d("onPayFail channel={} orderId={}", channel, orderId);
                    }

                    @Override
                    public void onPayCanceled(String channel) {
                        subscriber.onError(new PayException(1, "onPayCancel", channel, orderId));
                        LogUtil.d("onPayCancel channel={} orderId={}", channel, orderId);
                    }

                    @Override
                    public void onPayInvalid(String channel) {
                        subscriber.onError(new PayException(3, "onPayInvalid", channel, orderId));
                        LogUtil.d("onPayInvalid channel={} orderId={}", channel, orderId);
                    }
                });
                wxpay.pay(payReq);
            }
        });
    }

    private Observable<String> payNativeAlipay(final Activity activity,
                                               final String orderId,
                                               final String orderInfo) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Only empty order info is rejected up front. Anything else goes to Alipay, and
                // the outcome comes back through the listener.
                if (StringUtils.isEmpty(orderInfo)) {
                    subscriber.onError(new PayException(3, "onPayInvalid", "native_alipay", orderId));
                    LogUtil.d("onPayInvalid channel={} orderId={}", "native_alipay", orderId);
                    return;
                }
                Alipay alipay = new Alipay(activity, new PayListener() {
                    @Override
                    public void onPaySuccess(String channel) {
                        LogUtil.d(" onPaySuccess channel={} orderId={}", channel, orderId);
                        subscriber.onNext(orderId);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onPayFailure(String channel) {
                        subscriber.onError(new PayException(2, "onPayFail", channel, orderId));
                        LogUtil.d("onPayFail channel={} orderId={}", channel, orderId);
                    }

                    @Override
                    public void onPayCanceled(String channel) {
                        subscriber.onError(new PayException(1, "onPayCancel", channel, orderId));
                        LogUtil.d("onPayCancel channel={} orderId={}", channel, orderId);
                    }

                    @Override
                    public void onPayInvalid(String channel) {
                        subscriber.onError(new PayException(3, "onPayInvalid", channel, orderId));
                        LogUtil.d("onPayInvalid channel={} orderId={}", channel, orderId);
                    }
                });
                alipay.pay(orderInfo);
            }
        });
    }
}
