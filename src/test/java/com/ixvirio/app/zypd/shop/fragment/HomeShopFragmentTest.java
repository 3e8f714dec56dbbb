/*
 * Opens the shop as a child with 500 points, either from the prize tab or from the shop's route.
 * Each test reads the class tabs and the rows of a ShopContentFragment list through the ShopPhone
 * and AppDriver helpers.
 */
package com.ixvirio.app.zypd.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.router.Router;
import com.ixvirio.app.zypd.shop.ShopPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.host.AppDriver;

/** The shop: goods classes as tabs, each class's goods paged into its list. */
@RunWith(RobolectricTestRunner.class)
public class HomeShopFragmentTest {

    /**
     * Set by each test; tearDown skips it while it is still null.
     */
    private ShopPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    @Test
    public void browseAClassPageByPage() {
        p = ShopPhone.child(500);
        p.openPrizeTab();

        List<String> screen = AppDriver.texts(p.phone.top().activity);
        assertTrue(screen.toString(), screen.containsAll(java.util.Arrays.asList("文具", "玩具", "图书", "运动")));
        ShopContentFragment first = p.fragment(ShopContentFragment.class);
        RecyclerView list = ShopPhone.list(first);
        List<String> rows = ShopPhone.rowTexts(list);
        assertTrue(rows.toString(), rows.get(0).contains("自动铅笔套装") && rows.get(0).contains("120"));

        // Before any scrolling, the list holds exactly the first page of 20 goods.
        assertEquals(20, rows.size());

        // the end of the first page (20 goods) asks for the next one: the class's last 3 goods
        assertTrue(p.phone.waitFor(() -> ShopPhone.rowTexts(list).size() == 23, 10000));
        // Index 22 is the last of the 23 rows, which is the final good of the second page.
        assertTrue(ShopPhone.rowTexts(list).get(22).contains("钢笔礼盒"));

        p.tapText("玩具");
        // get(1) takes the second ShopContentFragment on the screen, the one this test expects to
        // hold the toys class.
        ShopContentFragment toys = ShopPhone.fragments(p.phone.top().activity, ShopContentFragment.class).get(1);
        assertTrue(ShopPhone.rowTexts(ShopPhone.list(toys)).toString().contains("积木城堡"));
    }

    @Test
    public void shopRouteOpensTheShopOnItsOwn() throws Exception {
        p = ShopPhone.child(500);
        // The route is started from the current top activity; settle lets the new activity come up
        // before its name is read.
        Router.createStationWithUri("zypd://zypd.shop.index").start(p.phone.top().activity);
        p.phone.settle();

        assertEquals("com.ixvirio.app.zypd.shop.activity.HomeShopActivity", p.phone.topName());
        assertTrue(AppDriver.texts(p.phone.top().activity).contains("运动"));
        assertTrue(ShopPhone.rowTexts(ShopPhone.list(p.fragment(ShopContentFragment.class))).toString().contains("中性笔12支装"));
    }
}
