/*
 * Robolectric tests of the task tab's lists, with tasks created on the server before the parent
 * logs in. The first test sets statuses to check the three tab counts and each tab's rows, newest
 * first. The second makes more tasks than one page holds and waits for the next page to load.
 */
package com.ixvirio.app.zypd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvirio.app.zypd.TaskPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.TaskStore;

/** The task tab's lists: all, waiting, finished, with their counts, paged by the last task's id. */
@RunWith(RobolectricTestRunner.class)
public class TaskListFragmentTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    @Test
    public void listsByStatusWithCounts() {
        p = new TaskPhone(0);
        p.task("整理书包", 5);
        // SUBMITTED still counts as waiting: the waiting tab shows 2, this one and the default
        // task.
        p.task("练字一页", 8).status = TaskStore.SUBMITTED;
        p.task("跳绳100下", 3).status = TaskStore.ENDED;
        p.logIn(TaskPhone.PARENT);

        assertEquals("全部(3)", p.text("tv_all"));
        assertEquals("待完成(2)", p.text("tv_wait"));
        assertEquals("已完成(1)", p.text("tv_finish"));
        assertEquals(3, p.rows().size());
        // Rows are newest first, so the last task created comes first.
        assertTrue(p.rows().get(0).startsWith("跳绳100下"));

        p.tap("tv_wait");
        List<String> waiting = p.rows();
        assertEquals(2, waiting.size());
        assertTrue(waiting.get(0).startsWith("练字一页") && waiting.get(1).startsWith("整理书包"));

        p.tap("tv_finish");
        assertEquals(1, p.rows().size());
        assertTrue(p.rows().get(0).startsWith("跳绳100下"));
    }

    @Test
    public void longListLoadsItsNextPage() {
        p = new TaskPhone(0);
        // Task i gets i coins, so "任务25" is the newest and "任务1" the oldest.
        for (int i = 1; i <= 25; i++) p.task("任务" + i, i);
        p.logIn(TaskPhone.PARENT);

        assertEquals("全部(25)", p.text("tv_all"));
        // the first page (20, newest first); reaching its end asks for the tasks after the last one
        assertTrue(p.rows().get(0).startsWith("任务25|"));
        // Polls until the second page's 5 rows join the first 20.
        assertTrue(p.phone.waitFor(() -> p.rows().size() == 25, 10000));
        assertTrue(p.rows().get(24).startsWith("任务1|"));
    }
}
