package com.zhangyupaidui.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.pay.wxpay.OrderInfoUtils;
import com.dorrotro.lib.pay.wxpay.Wxpay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's WeChat pay entry (the SDK needs it as {@code <application id>.wxapi.WXPayEntryActivity}).
 * Shows nothing; two ways in:
 * <ul>
 * <li>PaymentHelper / PayHandleActivity start it for a result with a charge (JSON with its
 * "channel"). A WeChat charge ("wx", carrying WeChat's pay request fields) is sent to WeChat and
 * WeChat's answer is returned as the result extra "pay_result": "success", "fail" or "cancel"; a
 * charge WeChat can't take (no WeChat app, another channel, bad data) is answered "invalid" at once.</li>
 * <li>WeChat starts it with its answer to a payment sent through Wxpay (native_wx): the answer is
 * handed back to Wxpay, which tells its listener.</li>
 * </ul>
 * While a charge waits for WeChat, WeChat's answer arrives through onNewIntent (the manifest entry is
 * singleTop).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    private static final String EXTRA_RESULT = "pay_result";

    /** The WeChat request of the charge being paid, null when WeChat started this screen. */
    private IWXAPI chargeApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        if (charge != null) {
            payCharge(charge);
        } else {
            handleWeChatAnswer(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWeChatAnswer(intent);
    }

    private void payCharge(String charge) {
        String channel = "";
        try {
            channel = new JSONObject(charge).optString("channel");
        } catch (JSONException e) {
            LogUtil.e(e, "charge is not json");
        }
        if (!"wx".equalsIgnoreCase(channel)) {
            LogUtil.d("WXPayEntryActivity channel {} is not WeChat's", channel);
            answer("invalid");
            return;
        }
        PayReq req = OrderInfoUtils.getPayReq(charge);
        if (req == null || TextUtils.isEmpty(req.appId)) {
            answer("invalid");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled()) {
            LogUtil.d("WXPayEntryActivity WeChat is not installed");
            answer("invalid");
            return;
        }
        if (!api.sendReq(req)) {
            answer("fail");
            return;
        }
        chargeApi = api;
    }

    private void handleWeChatAnswer(Intent intent) {
        boolean handled = chargeApi != null ? chargeApi.handleIntent(intent, this) : Wxpay.handleIntent(intent, this);
        LogUtil.d("WXPayEntryActivity handleIntent {}", handled);
        if (!handled && chargeApi == null) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("WXPayEntryActivity onResp type={} errCode={}", resp.getType(), resp.errCode);
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            return;
        }
        if (chargeApi != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                answer("success");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                answer("cancel");
            } else {
                answer("fail");
            }
            return;
        }
        Wxpay.getInstance(this).onPayResp(resp);
        finish();
    }

    private void answer(String result) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
