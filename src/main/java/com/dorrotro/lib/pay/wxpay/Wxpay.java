package com.dorrotro.lib.pay.wxpay;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.pay.PayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat app payment. init registers the app id with the WeChat SDK; pay hands the order to the
 * WeChat app. If WeChat is missing or does not take the request, the listener is told the payment
 * failed. WeChat answers through the app's WXPayEntryActivity, which hands the answer back here
 * (handleIntent, onPayResp).
 */
public class Wxpay {

    private static final String CHANNEL = "native_wx";

    private static Wxpay sInstance;

    private final String appId;
    private final IWXAPI api;
    private PayListener payListener;

    private Wxpay(Context context, String appId) {
        this.appId = appId;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    /**
     * Sets up the shared instance for appId; a different appId replaces it.
     */
    public static synchronized void init(Context context, String appId) {
        if (sInstance == null || !appId.equals(sInstance.appId)) {
            sInstance = new Wxpay(context, appId);
        }
    }

    public static synchronized Wxpay getInstance(Context context) {
        if (sInstance == null) {
            throw new IllegalStateException("Wxpay.init(context, appId) must be called first");
        }
        return sInstance;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void pay(PayReq payReq) {
        if (!api.isWXAppInstalled()) {
            LogUtil.d("Wxpay WeChat is not installed");
            notifyFailure();
            return;
        }
        boolean sent = api.sendReq(payReq);
        LogUtil.d("Wxpay sendReq {}", sent);
        if (!sent) {
            notifyFailure();
        }
    }

    /**
     * Reads WeChat's answer out of the intent WeChat started WXPayEntryActivity with, for handler;
     * false when no payment was sent from this process or the intent is not WeChat's.
     */
    public static synchronized boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return sInstance != null && sInstance.api.handleIntent(intent, handler);
    }

    /**
     * WeChat's answer to the payment sent by pay: the listener is told once (0 paid, -2 the user
     * cancelled, anything else failed).
     */
    public void onPayResp(BaseResp resp) {
        PayListener listener = payListener;
        payListener = null;
        LogUtil.d("Wxpay onPayResp errCode={} errStr={}", resp.errCode, resp.errStr);
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onPaySuccess(CHANNEL);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onPayCanceled(CHANNEL);
        } else {
            listener.onPayFailure(CHANNEL);
        }
    }

    private void notifyFailure() {
        if (payListener != null) {
            payListener.onPayFailure(CHANNEL);
        }
    }
}
