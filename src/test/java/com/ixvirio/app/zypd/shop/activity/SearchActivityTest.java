package com.ixvirio.app.zypd.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.zypd.shop.ShopPhone;
import com.ixvirio.app.zypd.shop.fragment.HomeShopFragment;
import com.ixvirio.app.zypd.shop.widget.MarqueeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Searching the shop: from the shop's search box, typed words, their results sorted. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ShopPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** The child on the search screen, opened from the word rolling in the shop's search box. */
    private void openSearch() {
        p = ShopPhone.child(500);
        p.openPrizeTab();
        MarqueeView box = p.fragment(HomeShopFragment.class).getView().findViewById(com.ixvirio.app.R.id.tv_search);
        View word = box.getCurrentView();
        String rolling = ((TextView) word.findViewById(com.ixvirio.app.R.id.marquee_view_text)).getText().toString();
        assertTrue(rolling, rolling.matches("大家都在搜：(铅笔|积木|绘本)"));
        word.performClick();
        p.phone.settle();
        assertEquals(SearchActivity.class.getName(), p.phone.topName());
        assertEquals(rolling, ((EditText) p.phone.view("et_search_content")).getHint().toString());
    }

    private void type(String text) {
        ((EditText) p.phone.view("et_search_content")).setText(text);
        p.phone.settle();
    }

    @Test
    public void searchWithResultsSortedAndFiltered() {
        openSearch();
        type("铅笔");
        // words of the goods that hold what was typed
        RecyclerView words = (RecyclerView) p.phone.view("recyclerView");
        assertTrue(ShopPhone.rowTexts(words).contains("自动铅笔套装"));

        p.phone.click("tv_search");
        p.phone.settle();
        assertEquals(SearchContentActivity.class.getName(), p.phone.topName());
        RecyclerView results = (RecyclerView) p.phone.view("recyclerView");
        List<String> rows = ShopPhone.rowTexts(results);
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(0).contains("自动铅笔套装"));

        // fewest points first: the sharpener (found by its keyword) at 70
        p.phone.click("tv_price");
        p.phone.settle();
        rows = ShopPhone.rowTexts(results);
        assertTrue(rows.toString(), rows.get(0).contains("卷笔刀") && rows.get(2).contains("彩色铅笔36色"));
        // only the goods with a coupon
        p.phone.click("checkbox");
        p.phone.settle();
        rows = ShopPhone.rowTexts(results);
        assertTrue(rows.toString(), rows.size() == 1 && rows.get(0).contains("自动铅笔套装"));
        // the word is kept in the search history and counts toward the hot words
        assertTrue(SPTools.getUserSP().getString("search_history").contains("铅笔"));
        assertEquals(Integer.valueOf(1), p.server.shop.searchCounts.get("铅笔"));
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyView() {
        openSearch();
        type("飞机");
        p.phone.click("tv_search");
        p.phone.settle();

        assertEquals(SearchContentActivity.class.getName(), p.phone.topName());
        assertTrue(p.phone.shows("tv_empty_view"));
        assertTrue(!p.phone.shows("le_data_view"));
    }
}
