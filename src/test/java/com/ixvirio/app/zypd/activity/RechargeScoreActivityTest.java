package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.pay.PayApi;
import com.dorrotro.lib.http.BizException;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.TaskPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.AppDriver;
import stub.server.PayStore;

/**
 * Buying score: the parent opens 购买积分 from the "me" tab, picks a package and pays with Alipay
 * or WeChat. Neither app is on this phone, so the payment ends unpaid; an order paid at the provider
 * (which only a test can make so here) and reported by the app adds the package's score.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeScoreActivityTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** The parent, logged in, taps 购买积分 on the "me" tab. */
    private void openRecharge() {
        p.tap("cl_me");
        View entry = AppDriver.findByText(p.phone.top().activity.getWindow().getDecorView(), "购买积分");
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        p.phone.settle();
        assertEquals(RechargeScoreActivity.class.getName(), p.phone.topName());
    }

    /** The balance the recharge screen shows (the rows show their own tv_coin). */
    private String balance() {
        return ((TextView) p.phone.top().activity.findViewById(R.id.tv_coin)).getText().toString();
    }

    /** Taps the package row that shows text, then the pay button with the channel picked (a row id or null). */
    private void pay(String text, String channelRow) {
        p.tapRow((RecyclerView) p.phone.view("recyclerView"), text);
        if (channelRow != null) p.phone.click(channelRow);
        p.tap("tv_pay");
    }

    @Test
    public void payingWithoutAPayAppLeavesTheOrderUnpaid() {
        p = new TaskPhone(40).logIn(TaskPhone.PARENT);
        openRecharge();
        assertEquals("40", balance());

        pay("300积分", null); // Alipay, picked at first
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        PayStore.Order alipay = p.server.pay.last();
        assertEquals("native_alipay", alipay.channel);
        assertEquals("score_300", alipay.sku.product);

        ShadowToast.reset();
        p.tap("rl_wechat_pay");
        p.tap("tv_pay");
        PayStore.Order wx = p.server.pay.last();
        assertEquals("native_wx", wx.channel);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        assertEquals(PayStore.UNPAID, alipay.status);
        assertEquals(PayStore.UNPAID, wx.status);
        assertEquals(40, p.parent.score);
        assertFalse(AppDriver.dialogTexts().toString(), p.phone.shows("tv_tips")); // no 购买成功
    }

    @Test
    public void aPaidOrderAddsItsScore() {
        p = new TaskPhone(40).logIn(TaskPhone.PARENT);
        openRecharge();
        pay("60积分", "rl_wechat_pay");
        PayStore.Order order = p.server.pay.last();

        // the money reached WeChat (only a test can say so here); the app reports the paid order,
        // twice: its score is added once
        order.status = PayStore.PAID;
        p.phone.await(new PayApi().reportPaid(null, order.orderId));
        p.phone.await(new PayApi().reportPaid(null, order.orderId));
        assertEquals(100, p.parent.score);

        // back to "me", 购买积分 again: the new balance
        p.phone.top().activity.finish();
        p.phone.settle();
        openRecharge();
        assertEquals("100", balance());
    }

    @Test
    public void anUnpaidOrderReportedPaidIsRefused() {
        p = new TaskPhone(0).logIn(TaskPhone.PARENT);
        openRecharge();
        pay("60积分", null);
        PayStore.Order order = p.server.pay.last();

        try {
            p.phone.await(new PayApi().reportPaid(null, order.orderId));
            fail("an unpaid order was accepted");
        } catch (IllegalStateException e) {
            assertTrue(e.getCause() instanceof BizException);
            assertEquals(402, ((BizException) e.getCause()).getErrorBean().getCode());
        }
        assertEquals(0, p.parent.score);
        assertEquals(PayStore.UNPAID, order.status);
    }
}
