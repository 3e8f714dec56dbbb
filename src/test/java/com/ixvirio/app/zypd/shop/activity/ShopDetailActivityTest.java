/*
 * Drives a good's detail page through ShopPhone. Each test builds a phone logged in as a child or
 * a parent with a starting score. openDetail then taps the good in the shop's first class and
 * checks the detail screen. The test then taps the wish or exchange controls and checks the
 * screen, the toasts and the stub server's shop store. The good costs 120 points a piece, and
 * every score check below is worked from that price.
 */
package com.ixvirio.app.zypd.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvirio.app.R;
import com.ixvirio.app.zypd.shop.ShopPhone;
import com.ixvirio.app.zypd.shop.fragment.OrderFragment;
import com.ixvirio.app.zypd.shop.fragment.ShopContentFragment;
import com.ixvirio.app.zypd.shop.fragment.WishFragment;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.AppDriver;
import stub.server.ShopStore;

/** A good's detail: wishing for it, exchanging it for the child's points. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    /**
     * Assigned only inside openDetail, so it stays null until a test opens a detail; tearDown
     * checks for that.
     */
    private ShopPhone p;
    /**
     * The prize-tab screen lying under the detail page, kept so wishOnAndOff can read its
     * WishFragment while the detail is still on top.
     */
    private Activity home;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** A member on the detail of a good tapped in the shop's first class. */
    private void openDetail(ShopPhone phone, String title) {
        p = phone;
        p.openPrizeTab();
        // Captured before the tap, because once tapRow runs, top() is the detail page.
        home = p.phone.top().activity;
        p.tapRow(ShopPhone.list(p.fragment(ShopContentFragment.class)), title);
        assertEquals(ShopDetailActivity.class.getName(), p.phone.topName());
        assertEquals(title, ((TextView) p.phone.view("tv_title")).getText().toString());
        // its pictures in the banner, its two videos in the small player's pager
        Activity detail = p.phone.top().activity;
        assertEquals(3, ((Banner) detail.findViewById(R.id.banner)).getRealCount());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_video)).getAdapter().getCount());
        assertTrue(p.phone.shows("fl_move"));
    }

    /**
     * Reads the text of the TextView found by its id name on whichever screen is on top.
     */
    private String text(String id) {
        return ((TextView) p.phone.view(id)).getText().toString();
    }

    @Test
    public void wishOnAndOff() {
        openDetail(ShopPhone.child(500), "自动铅笔套装");
        assertEquals("加入心愿单", text("tv_wish"));

        p.phone.click("tv_wish");
        p.phone.settle();
        assertEquals("取消心愿单", text("tv_wish"));
        // The wish is stored under the child's uid and the good's id, g1001 for this pencil set.
        assertNotNull(p.server.shop.wish(p.child.uid, "g1001"));
        // the wish page below refreshed itself
        assertTrue(ShopPhone.rowTexts(ShopPhone.list(ShopPhone.fragment(home, WishFragment.class))).toString().contains("自动铅笔套装"));

        p.phone.click("tv_wish");
        p.phone.settle();
        assertEquals("加入心愿单", text("tv_wish"));
        // The second tap removes the only wish, so the store is empty again.
        assertTrue(p.server.shop.wishes.isEmpty());
        assertTrue(ShopPhone.rowTexts(ShopPhone.list(ShopPhone.fragment(home, WishFragment.class))).isEmpty());
    }

    @Test
    public void parentCannotWish() {
        openDetail(ShopPhone.parent(500), "自动铅笔套装");
        // No settle follows, because the refusal toast is expected right after the click.
        p.phone.click("tv_wish");

        assertEquals("只有宝贝账号可以操作", ShadowToast.getTextOfLatestToast());
        assertTrue(p.server.shop.wishes.isEmpty());
    }

    @Test
    public void exchangeWithEnoughPoints() {
        openDetail(ShopPhone.child(500), "自动铅笔套装");
        p.phone.click("re_buy");
        p.phone.settle();
        // One piece at 120 points; the dialog also shows the delivery address the stub account
        // holds.
        assertEquals("提交订单120积分", text("tv_submit"));
        assertTrue(AppDriver.texts(p.phone.top().activity).contains("北京市海淀区中关村大街1号"));

        p.phone.click("ctl_submit");
        p.phone.settle();

        // the score is spent on the server, the detail closes, the prize tab shows the order
        assertEquals(380, p.child.score);
        // Only one order was placed in this test, so the first value of the orders map is that
        // order.
        ShopStore.Order order = p.server.shop.orders.values().iterator().next();
        assertEquals(ShopStore.ORDER_WAIT, order.status);
        assertEquals("蓝色", order.prop);
        assertEquals("com.ixvirio.app.zypd.activity.HomeActivity", p.phone.topName());
        // 500 - 120 = 380, read back from the asset field on the home screen.
        assertEquals("380", text("tv_asset_score"));
        String rows = ShopPhone.rowTexts(ShopPhone.list(p.fragment(OrderFragment.class))).toString();
        assertTrue(rows, rows.contains("自动铅笔套装") && rows.contains("提交成功，等待家长审核"));
    }

    @Test
    public void exchangeWithTooFewPointsIsRefused() {
        openDetail(ShopPhone.child(50), "自动铅笔套装");
        p.phone.click("re_buy");
        p.phone.settle();

        // 120 - 50 = 70 short, so the dialog never opens, no order is made and the score is
        // unchanged.
        assertEquals("积分不足，还差70积分", ShadowToast.getTextOfLatestToast());
        assertFalse(p.phone.shows("ctl_submit"));
        assertTrue(p.server.shop.orders.isEmpty());
        assertEquals(50, p.child.score);
    }

    @Test
    public void serverRefusesAnOrderAboveTheScore() {
        // one piece is affordable (the check lets the dialog open), two are not
        openDetail(ShopPhone.child(200), "自动铅笔套装");
        p.phone.click("re_buy");
        p.phone.settle();
        // The count goes to 2, so the price is 2 × 120 = 240.
        p.phone.click("iv_count_add");
        assertEquals("提交订单240积分", text("tv_submit"));

        p.phone.click("ctl_submit");
        p.phone.settle();
        // The refusal comes from the server's answer: 240 - 200 = 40 short, and neither the orders
        // nor the score change.
        assertEquals("积分不足，还差40积分", ShadowToast.getTextOfLatestToast());
        assertTrue(p.server.shop.orders.isEmpty());
        assertEquals(200, p.child.score);
    }
}
