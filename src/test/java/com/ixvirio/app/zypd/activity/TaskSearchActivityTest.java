/*
 * A Robolectric test seeds three tasks for the TaskPhone family, logs the parent in and opens
 * search from the task tab. It compares the result rows' joined texts for a word that matches and
 * for one that doesn't.
 */
package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.app.zypd.shop.ShopPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the family's tasks by text from the task tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskSearchActivityTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    private void search(String word) {
        p.type("et_search_content", word);
        p.tap("tv_search");
    }

    @Test
    public void searchFindsTheMatchingTasksOrShowsEmpty() {
        p = new TaskPhone(0);
        p.task("整理书包", 5);
        p.task("练字一页", 8);
        p.task("收拾书包和书桌", 3);
        p.logIn(TaskPhone.PARENT);
        p.tap("iv_task_search");
        assertEquals("com.ixvirio.app.zypd.activity.TaskSearchActivity", p.phone.topName());

        search("书包");
        RecyclerView list = (RecyclerView) p.phone.view("rv_search");
        // 书包 matches two of the three titles as a substring. Each row reads title, executor and
        // score, and the task created later is listed first.
        assertEquals("[收拾书包和书桌|执行人：小明|3, 整理书包|执行人：小明|5]", ShopPhone.rowTexts(list).toString());
        assertEquals(View.GONE, p.phone.top().activity.findViewById(com.ixvirio.app.R.id.tv_empty).getVisibility());

        search("钢琴");
        // With no match, the empty view shows and the same list now has no rows.
        assertTrue(p.phone.shows("tv_empty"));
        assertTrue(ShopPhone.rowTexts(list).isEmpty());
    }
}
