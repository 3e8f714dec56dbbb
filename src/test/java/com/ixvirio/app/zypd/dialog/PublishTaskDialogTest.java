package com.ixvirio.app.zypd.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvirio.app.zypd.TaskPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.TaskStore;

/** The parent publishes a task from the task tab: description, score, the child chosen. */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskDialogTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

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

        List<TaskStore.Task> tasks = new ArrayList<>(p.server.tasks.tasks.values());
        assertEquals(1, tasks.size());
        assertEquals("整理书包", tasks.get(0).desc);
        assertEquals(5, tasks.get(0).score);
        assertEquals(p.child.uid, tasks.get(0).executorUid);
        assertEquals(TaskStore.WAITING, tasks.get(0).status);

        // the success popup, then the waiting list with its count
        assertTrue(p.phone.shows("tv_change_account"));
        p.tap("tv_confirm");
        p.tap("tv_wait");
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
        publish("整理书包", "1000");

        assertEquals(Integer.valueOf(1), p.server.calls.get("/zypd_task/v1/task/publish"));
        assertTrue(p.server.tasks.tasks.isEmpty());
        // the dialog stays for another score
        assertTrue(p.phone.shows("et_coin"));
    }

    @Test
    public void thirdPublishAsksForARating() {
        p = new TaskPhone(0);
        p.server.tasks.publishCount.put(p.family.bid, 2);
        p.logIn(TaskPhone.PARENT);
        publish("整理书包", "5");

        p.tap("tv_confirm");
        assertTrue(p.phone.shows("ratingBar"));
    }
}
