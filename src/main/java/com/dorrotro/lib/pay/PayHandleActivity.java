/*
 * Invisible relay activity for a single payment. It reads a charge JSON string and a request code
 * from its launching intent, starts this app's .wxapi.WXPayEntryActivity with that charge, and
 * hands the outcome back to its caller. On an "invalid" result for the upacp channel with
 * com.unionpay.uppay present, it relaunches the same charge, and mUpmpFirstPay limits this to a
 * single retry. A missing or empty charge finishes immediately with result code 0, which equals
 * RESULT_CANCELED.
 */
package com.dorrotro.lib.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandleActivity extends Activity {

    /**
     * Becomes false after the one retry, so a second "invalid" result is passed back instead of
     * relaunching again.
     */
    private boolean mUpmpFirstPay = true;
    /**
     * Charge JSON from the intent; onActivityResult parses it again to read its channel.
     */
    private String mCharge = "";
    /**
     * Request code used for the payment launch; it is 16 unless the intent supplies another value.
     */
    private int mRequestCode = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A full-size transparent view gives the activity content while it only relays results.
        View view = new View(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        view.setBackgroundResource(android.R.color.transparent);
        view.setLayoutParams(params);
        setContentView(view);

        Intent mIntent = getIntent();
        mCharge = mIntent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        mRequestCode = mIntent.getIntExtra("com.ixvirio.app.pay.request_code", 16);

        LogUtil.d("charge = {} request code = {}", mCharge, mRequestCode);
        // TextUtils.isEmpty treats null and "" alike, so a missing extra also takes the finish
        // branch.
        if (!TextUtils.isEmpty(mCharge)) {
            toPay(mCharge, mRequestCode);
        } else {
            setResult(0);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d("pay finish requestCode = {} resultCode = {} data = {}", requestCode, resultCode, data);
        // Only code 16 is handled here; if the intent supplied another request code, its result
        // lands in the else branch and the activity finishes without setting a result.
        if (requestCode == 16) {
            // Stays true except on the upacp retry. Example: "invalid", channel "upacp", first
            // attempt, package present gives false and toPay runs again; a second "invalid" finds
            // mUpmpFirstPay false, so the result is passed back.
            boolean isPayFinish = true;
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                LogUtil.d("pay finish result = {}", result);
                if (result != null && !result.equals("success")) {
                    if (result.equals("invalid")) {
                        String channel = "";
                        try {
                            // If parsing fails, channel stays empty and both channel branches are
                            // skipped.
                            JSONObject jo = new JSONObject(mCharge);
                            channel = jo.optString("channel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(channel)) {
                            if (channel.equalsIgnoreCase("upacp")) {
                                // retry once when the UnionPay app is installed
                                if (mUpmpFirstPay && isAppInstalled(this, "com.unionpay.uppay")) {
                                    isPayFinish = false;
                                    mUpmpFirstPay = false;
                                    toPay(mCharge, mRequestCode);
                                }
                            } else if (channel.equalsIgnoreCase("wx")) {
                                // The wx channel only shows a toast; the result is still passed
                                // back below.
                                ToastUtils.showShort(R.string.pay_wx_error);
                            }
                        }
                    }
                }
            }
            LogUtil.e("isPayFinish {}", isPayFinish);
            if (isPayFinish) {
                // The caller always gets RESULT_OK with the payment activity's Intent unchanged,
                // whether the result was fail, cancel or a non-OK code.
                payFinish(data);
            }
        } else {
            LogUtil.e("error");
            finish();
        }
    }

    /**
     * Launches by an explicit component built from this app's own package name, so the target
     * class has to exist in this app.
     */
    private void toPay(String charge, int requestCode) {
        Intent mInent = new Intent();
        // 开启WXPayEntryActivity
        String packageName = getPackageName();
        mInent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
        mInent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(mInent, requestCode);
    }

    private void payFinish(Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Builds a list of every installed package name and checks membership; a null package list
     * yields false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        List<String> appName = new ArrayList<>();
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                appName.add(pInfo.get(i).packageName);
            }
        }
        return appName.contains(packageName);
    }
}
