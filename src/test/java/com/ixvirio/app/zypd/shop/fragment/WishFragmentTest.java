/*
 * Seeds two wishes for the child on the stub server while logged in as the parent, then opens the
 * wish tab and checks the rows' order and the owner label. Tapping a row must open that good's
 * detail.
 */
package com.ixvirio.app.zypd.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.app.zypd.shop.ShopPhone;
import com.ixvirio.app.zypd.shop.activity.ShopDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The parent's wish page: every child's wishes, each opening its good. */
@RunWith(RobolectricTestRunner.class)
public class WishFragmentTest {

    private ShopPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    @Test
    public void parentSeesTheChildsWishesAndOpensOne() throws Exception {
        p = ShopPhone.parent(500);
        // Both wishes are added before openPrizeTab, so the wish page's first load already sees
        // them. g1024 is added last, which is why it is expected on top.
        p.server.shop.addWish(p.child, p.server.shop.good("g1001"));
        p.server.shop.addWish(p.child, p.server.shop.good("g1024"));
        p.openPrizeTab();
        p.tapText("心愿单");

        RecyclerView wishes = ShopPhone.list(p.fragment(WishFragment.class));
        List<String> rows = ShopPhone.rowTexts(wishes);
        // newest first, each with whose wish it is
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(0).contains("积木城堡") && rows.get(0).contains("小明的心愿"));
        assertTrue(rows.get(1).contains("自动铅笔套装"));

        // Tapping the toy's row opens the detail page for that same good.
        p.tapRow(wishes, "积木城堡");
        assertEquals(ShopDetailActivity.class.getName(), p.phone.topName());
        assertEquals("积木城堡", ((TextView) p.phone.view("tv_title")).getText().toString());
    }
}
