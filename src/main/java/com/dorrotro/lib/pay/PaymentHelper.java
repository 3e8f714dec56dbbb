/*
 * Starts a payment from a charge JSON string and maps the returned pay_result to a PayListener
 * callback. pay() launches this app's .wxapi.WXPayEntryActivity directly, while payWithActivity()
 * goes through PayHandleActivity. Both launch for result with request code 16 on the caller's
 * activity, whose onActivityResult has to forward to parsePayResult. The listener and channel are
 * static, so the latest PaymentHelper and the latest charge's channel are the ones reported. The
 * listener is cleared after any non-null pay_result is handled.
 */
package com.dorrotro.lib.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.dorrotro.lib.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHelper {
    /**
     * Set only by payWithActivity; pay() leaves it untouched.
     */
    private String charge;
    /**
     * Static so that the static result parser can reach it; each new PaymentHelper replaces the
     * previous listener.
     */
    private static PayListener mListener = null;
    /**
     * Channel of the latest charge; optString gives "" when the key is absent, and a parse failure
     * keeps the value from the earlier call.
     */
    private static String mChannel;

    public PaymentHelper(PayListener listener){
        mListener = listener;
    }

    /**
     * 从charge发起支付。
     *
     * @param activity
     *            商户的activity。
     * @param data
     *            商户的服务端请求charge后得到的返回字符串。
     */
    public void pay(Activity activity, String data) {
        LogUtil.d("data = {}", data);
        try {
            JSONObject jo = new JSONObject(data);
            mChannel = jo.optString("channel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent mInent = new Intent();
        // 开启WXPayEntryActivity
        String packageName = activity.getPackageName();
        mInent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
        mInent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
        activity.startActivityForResult(mInent, 16);
    }

    /**
     * 从charge发起支付。
     *
     * @param activity
     *            商户的activity。
     * @param data
     *            商户的服务端请求charge后得到的返回字符串。
     */
    public void payWithActivity(Activity activity, String data) {
        LogUtil.d("data = {}", data);
        charge = data;
        try {
            JSONObject jo = new JSONObject(data);
            mChannel = jo.optString("channel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(activity, PayHandleActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
        activity.startActivityForResult(intent, 16);
    }

    /**
     * 处理支付结果。
     *
     * @param requestCode
     *            请求码
     * @param resultCode
     *            结果码
     * @param data
     *            结果数据
     */
    public static void parsePayResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("paymentResultAction requestCode = {} resultCode = {}", requestCode, resultCode);
        // Any other request code or a non-OK result is ignored and leaves the listener in place
        // for a later result.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            if (data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                LogUtil.i("=========paymentResultAction====pay_result===== {}", result);
                if (result != null) {
                    onPayResult(result);
                }
            }
        }
    }

    /**
     * Example: "fail" with channel "wx" calls onPayFailure("wx"). An unrecognised string calls
     * nothing, yet the listener is still cleared, so later results reach no one until a new
     * PaymentHelper is created.
     */
    private static void onPayResult(String result) {
        if (mListener != null) {
            switch (result) {
                case "success":
                    mListener.onPaySuccess(mChannel);
                    break;
                case "fail":
                    mListener.onPayFailure(mChannel);
                    break;
                case "cancel":
                    mListener.onPayCanceled(mChannel);
                    break;
                case "invalid":
                    mListener.onPayInvalid(mChannel);
                    break;
                default:
                    break;
            }
        }

        mListener = null;
    }

    /**
     * Null until payWithActivity has run on this instance.
     */
    public String getCharge() {
        return charge;
    }
}
