/*
 * Starts PayHandleActivity with a charge JSON under the CHARGE extra and takes the activity it
 * started for a result. It then builds that WXPayEntryActivity by hand from the same intent and
 * feeds its result code and intent back to the relay through receiveResult. The main looper is
 * idled so anything the relay posted has run before the toast and finish checks.
 */
package com.dorrotro.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zhangyupaidui.app.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay relay with a WeChat charge on a phone without WeChat: the app's WXPayEntryActivity can't
 * hand it to WeChat and answers "invalid"; the relay tells the user and passes the answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHandleActivityTest {

    /**
     * Extra key under which the charge JSON is handed to the relay.
     */
    private static final String CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private ActivityController<PayHandleActivity> relay;
    private ActivityController<WXPayEntryActivity> wx;

    /** Both screens end (the app's list of open activities outlives a test). */
    @After
    public void tearDown() {
        // The null checks cover a test that failed before a controller was built.
        if (wx != null) wx.pause().stop().destroy();
        if (relay != null) relay.pause().stop().destroy();
    }

    @Test
    public void weChatChargeWithoutWeChatIsInvalid() {
        String charge = "{\"channel\":\"wx\",\"appid\":\"wx0a1b2c3d4e5f6a7b\",\"partnerid\":\"1900000109\","
                + "\"prepayid\":\"wx1001\",\"package\":\"Sign=WXPay\",\"noncestr\":\"5k8d\",\"timestamp\":\"1717416292\",\"sign\":\"0f3a\"}";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PayHandleActivity.class).putExtra(CHARGE, charge);
        relay = Robolectric.buildActivity(PayHandleActivity.class, start).setup();

        // Robolectric does not launch started activities, so the intent the relay sent for a
        // result is taken here and WXPayEntryActivity is built from it.
        ShadowActivity.IntentForResult toWx = shadowOf(relay.get()).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), toWx.intent.getComponent().getClassName());
        wx = Robolectric.buildActivity(WXPayEntryActivity.class, toWx.intent).setup();
        // With WeChat absent from the Robolectric environment, the entry activity finishes at once
        // with pay_result set to invalid.
        assertTrue(wx.get().isFinishing());
        assertEquals("invalid", shadowOf(wx.get()).getResultIntent().getStringExtra("pay_result"));

        // Delivers the entry activity's result to the relay as if it had returned, with the same
        // request intent.
        shadowOf(relay.get()).receiveResult(toWx.intent, shadowOf(wx.get()).getResultCode(), shadowOf(wx.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(relay.get().isFinishing());
        assertEquals("invalid", shadowOf(relay.get()).getResultIntent().getStringExtra("pay_result"));
    }
}
