/*
 * Robolectric tests of the parent's review of a child's exchange order. openOrder() builds a
 * family with a 500-point child, places an order on the server, and opens it from the prize tab's
 * "全部订单" list. The approve and refuse tests then act through the detail screen. The last test
 * calls ShopApi directly to check the server's refusals; refused() unwraps the BizException that
 * p.phone.await throws.
 */
package com.ixvirio.app.zypd.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.lib.http.BizException;
import com.ixvirio.app.zypd.shop.ShopPhone;
import com.ixvirio.app.zypd.shop.fragment.OrderFragment;
import com.ixvirio.app.zypd.shop.repository.api.ShopApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import stub.server.ShopStore;

/** The parent reviews the child's exchange orders: approve, refuse, delete a refused one. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private ShopPhone p;
    /**
     * Set by openOrder; the tests read its status as the server changes it.
     */
    private ShopStore.Order order;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** The child ordered a pencil set (120 of its 500 points); the parent opens it from all orders. */
    private RecyclerView openOrder() throws Exception {
        p = ShopPhone.parent(500);
        order = p.childOrdered("g1001", "c2");
        p.openPrizeTab();
        p.tapText("全部订单");
        // Kept so the tests can later check that the list under the detail screen refreshed.
        RecyclerView orders = ShopPhone.list(p.fragment(OrderFragment.class));
        p.tapRow(orders, "自动铅笔套装");
        assertEquals(OrderDetailActivity.class.getName(), p.phone.topName());
        assertEquals(ShopPhone.CHILD, text("tv_buyer"));
        assertTrue(text("tv_address").contains("北京市海淀区中关村大街1号"));
        assertEquals("提交成功，等待家长审核", text("tv_status"));
        return orders;
    }

    private String text(String id) {
        return ((TextView) p.phone.view(id)).getText().toString();
    }

    @Test
    public void approveAnOrder() throws Exception {
        RecyclerView orders = openOrder();
        p.phone.click("tv_approve");
        p.phone.settle();

        assertEquals(ShopStore.ORDER_APPROVED, order.status);
        assertEquals("家长审核通过！等待发货", text("tv_status"));
        assertFalse(p.phone.shows("ctl_approve"));
        // Approving takes the order's 120 points: 500 - 120 = 380.
        assertEquals(380, p.child.score);
        // the list below shows the new state too
        assertTrue(ShopPhone.rowTexts(orders).toString().contains("家长审核通过！等待发货"));
    }

    @Test
    public void refuseAnOrderThenDeleteIt() throws Exception {
        RecyclerView orders = openOrder();
        p.phone.click("tv_approve_refused");
        p.phone.click("tv_confirm"); // 拒绝兑换
        p.phone.settle();

        assertEquals(ShopStore.ORDER_CANCEL, order.status);
        // Refusing leaves the child's 500 points untouched.
        assertEquals(500, p.child.score);
        assertEquals("家长取消订单", text("tv_status"));

        // Back returns to the orders list, where a refused order shows a delete control.
        p.phone.top().activity.onBackPressed();
        p.phone.settle();
        p.tapInRow(orders, "自动铅笔套装", "tv_delete");

        assertTrue(p.server.shop.orders.isEmpty());
        assertFalse(ShopPhone.rowTexts(orders).toString().contains("自动铅笔套装"));
    }

    @Test
    public void onlyWaitingOrdersAreReviewedOnlyRefusedOnesDeleted() throws Exception {
        openOrder();
        // Requests go straight to the API, so the server's checks are tested without the buttons
        // that would hide these actions.
        ShopApi api = new ShopApi();
        // The order is still waiting, so deleting it is refused.
        refused(api.doOrderDel(order.id), "只能删除已取消的订单");
        p.phone.await(api.doOrderApprove(order.id, true));
        // A second review of the approved order is refused, and the 120 points are taken only
        // once.
        refused(api.doOrderApprove(order.id, false), "该订单已处理");
        assertEquals(380, p.child.score);
    }

    private void refused(Observable<String> request, String content) {
        try {
            p.phone.await(request);
            fail("not refused: " + content);
        } catch (IllegalStateException e) {
            // await wraps the failure in an IllegalStateException whose cause is the server's
            // BizException carrying the message.
            String message = ((BizException) e.getCause()).getErrorBean().getMessage();
            assertTrue(message, message.contains(content));
        }
    }
}
