package com.ixvirio.app.zypd.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvirio.app.zypd.TaskPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.TaskStore;

/** A task opened from the list: the child finishes it, the parent approves, edits or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsDialogTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** The task of the family, as the child finished it (no photo). */
    private TaskStore.Task finished(String desc, int score) {
        TaskStore.Task t = p.task(desc, score);
        t.status = TaskStore.SUBMITTED;
        t.seenByAdmin = false;
        return t;
    }

    @Test
    public void childFinishesATaskForApproval() {
        p = new TaskPhone(0);
        TaskStore.Task t = p.task("整理书包", 5);
        p.logIn(TaskPhone.CHILD);

        p.tapRow(p.list(), "整理书包");
        assertEquals("标记已完成并领取积分", p.text("tv_action"));
        p.tap("tv_action");
        p.tap("tv_confirm"); // 确定标记已完成吗？

        assertEquals(TaskStore.SUBMITTED, t.status);
        assertTrue(p.phone.waitFor(() -> "等待家长审核".equals(p.text("tv_action")), 5000));
    }

    @Test
    public void parentApprovesAndTheChildGetsTheScore() {
        p = new TaskPhone(100);
        TaskStore.Task t = finished("整理书包", 5);
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        assertEquals("批准并派发积分", p.text("tv_action"));
        p.tap("tv_action");

        assertEquals(TaskStore.ENDED, t.status);
        assertEquals(5, p.child.score);
        assertEquals(95, p.parent.score);
        // the approval popup (publish it again / close), then the task under 已完成
        assertTrue(p.phone.shows("tv_publish"));
        p.tap("tv_confirm");
        p.tap("tv_finish");
        assertEquals("已完成(1)", p.text("tv_finish"));
        assertEquals("整理书包|执行人：小明|5", p.rows().get(0));
    }

    @Test
    public void approvalWithoutEnoughScoreOffersToBuyScore() {
        p = new TaskPhone(3);
        TaskStore.Task t = finished("整理书包", 5);
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        p.tap("tv_action");

        assertEquals(TaskStore.SUBMITTED, t.status);
        assertEquals(0, p.child.score);
        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("您的积分账户余额不足，请充值后再试"));
    }

    @Test
    public void parentDeletesATask() {
        p = new TaskPhone(0);
        p.task("整理书包", 5);
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        p.tap("iv_delete");
        p.tap("tv_confirm"); // 确定删除任务？

        assertTrue(p.server.tasks.tasks.isEmpty());
        assertTrue(p.rows().isEmpty());
        assertEquals("全部(0)", p.text("tv_all"));
    }

    @Test
    public void parentEditsAWaitingTask() {
        p = new TaskPhone(0);
        TaskStore.Task t = p.task("整理书包", 5);
        p.logIn(TaskPhone.PARENT);

        p.tapRow(p.list(), "整理书包");
        p.tap("tv_submit");
        assertEquals("编辑任务", p.text("tv_task_title"));
        p.type("et_task_desc", "整理书包和文具盒");
        p.type("et_coin", "8");
        p.tap("tv_publish");

        assertEquals("整理书包和文具盒", t.desc);
        assertEquals(8, t.score);
        assertEquals("整理书包和文具盒|执行人：小明|8", p.rows().get(0));
    }
}
