/*
 * Publishes tasks as the logged-in parent through the task tab's dialog and checks the server's
 * TaskStore and the task list. Each test builds its own TaskPhone, so server state can be seeded
 * before login, as the rating test does. Refusals are checked two ways: the dialog's own
 * empty-description toast with no publish call, and the server's range error shown as a tip while
 * the dialog stays open.
 */
package com.ixvirio.app.zypd.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvirio.app.zypd.TaskPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.host.AppDriver;
import stub.server.TaskStore;

/** The parent publishes a task from the task tab: description, score, the child chosen. */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskDialogTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        // Null when a test failed before building its phone.
        if (p != null) p.tearDown();
    }

    /**
     * The range test performs these steps itself with p.phone.click and polls for the server's
     * reply.
     */
    private void publish(String desc, String score) {
        p.tap("iv_publish_task");
        p.type("et_task_desc", desc);
        p.type("et_coin", score);
        p.tap("tv_publish");
    }

    @Test
    public void publishedTaskWaitsInTheChildsList() {
        p = new TaskPhone(0).logIn(TaskPhone.PARENT);
        publish("整理书包", "5");

        // Copied into a list so the single task can be read by index.
        List<TaskStore.Task> tasks = new ArrayList<>(p.server.tasks.tasks.values());
        assertEquals(1, tasks.size());
        assertEquals("整理书包", tasks.get(0).desc);
        assertEquals(5, tasks.get(0).score);
        assertEquals(p.child.uid, tasks.get(0).executorUid);
        // The new task is waiting and assigned to the family's child.
        assertEquals(TaskStore.WAITING, tasks.get(0).status);

        // the success popup, then the waiting list with its count
        assertTrue(p.phone.shows("tv_change_account"));
        p.tap("tv_confirm");
        p.tap("tv_wait");
        // The waiting tab's label carries its count: one task gives 待完成(1).
        assertEquals("待完成(1)", p.text("tv_wait"));
        assertEquals("[整理书包|执行人：" + TaskPhone.CHILD + "|5]", p.rows().toString());
    }

    @Test
    public void emptyDescriptionIsRefusedByTheDialog() {
        p = new TaskPhone(0).logIn(TaskPhone.PARENT);
        publish("", "5");

        assertEquals("请输入任务描述", ShadowToast.getTextOfLatestToast());
        assertNull(p.server.calls.get("/zypd_task/v1/task/publish"));
    }

    @Test
    public void scoreOutOfRangeIsRefusedByTheServer() {
        p = new TaskPhone(0).logIn(TaskPhone.PARENT);
        p.tap("iv_publish_task");
        p.type("et_task_desc", "整理书包");
        // 1000 is above the 999 maximum named in the server's tip.
        p.type("et_coin", "1000");
        p.phone.click("tv_publish");

        // the server's refusal, shown as a tip
        assertTrue(p.phone.waitFor(() -> AppDriver.dialogTexts().contains("积分设置范围从最低1分到最高999分"), 5000));
        assertTrue(p.server.tasks.tasks.isEmpty());
        // the dialog stays for another score
        assertTrue(p.phone.shows("et_coin"));
    }

    @Test
    public void thirdPublishAsksForARatingLowOnesStayInTheApp() {
        p = new TaskPhone(0);
        // The family's count is seeded to 2 before login, so this publish is its third.
        p.server.tasks.publishCount.put(p.family.bid, 2);
        p.logIn(TaskPhone.PARENT);
        publish("整理书包", "5");

        // Closing the success popup brings up the rating prompt.
        p.tap("tv_confirm");
        // one star (the row's start): thanks in the app, no store
        View bar = p.phone.view("ratingBar");
        long now = SystemClock.uptimeMillis();
        // A touch at (1, 1), the bar's left edge, gives one star.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        p.phone.settle();
        assertTrue(AppDriver.texts(p.phone.top().activity).contains("感谢评价"));
        // No ACTION_VIEW intent was handed out, so no store page opened.
        for (Intent i : p.phone.external) assertFalse(i.toString(), Intent.ACTION_VIEW.equals(i.getAction()));
    }
}
