/*
 * Robolectric tests cover the AI evaluation form, built on the TaskPhone fixture: a family with a
 * parent, a child and a starting score. evaluate() walks from the task tab's AI page to the
 * child's row, fills the four answers, picks the urgent question and submits. The tests then read
 * the stub TaskStore. The first evaluation is free and stores the problem and the suggested tasks;
 * a later one asks before charging score.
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

import stub.host.AppDriver;
import stub.server.TaskStore;

/** The AI evaluation of a child, from the task tab's AI page: four answers, the urgent question. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        // p stays null when a test fails before building its fixture.
        if (p != null) p.tearDown();
    }

    private RecyclerView children() {
        return (RecyclerView) p.phone.view("rv_ai_child");
    }

    /** From the AI page: the child's 开始评估 / 重新评估, the answers typed, one question picked, submit. */
    private void evaluate() {
        p.tap("tv_AI");
        RecyclerView list = children();
        ShopPhone.rowTexts(list);
        View row = AppDriver.findByText(list, TaskPhone.CHILD);
        while (row.getParent() != list) row = (View) row.getParent();
        row.findViewById(com.ixvirio.app.R.id.tv_evaluate).performClick();
        p.phone.settle();
        assertEquals("com.ixvirio.app.zypd.activity.EvaluateActivity", p.phone.topName());
        p.type("et_one", "无");
        p.type("et_two", "每天按时起床，自己整理书包");
        p.type("et_three", "画画");
        p.type("et_four", "无");
        AppDriver.findByText(p.phone.view("fl_question"), "培养好习惯").performClick(); // the most urgent
        p.tap("tv_submit");
    }

    @Test
    public void firstEvaluationIsSubmittedAndSuggestsTasks() {
        p = new TaskPhone(0);
        p.server.tasks.evaluateMillis = 0;
        p.logIn(TaskPhone.PARENT);
        evaluate();

        TaskStore.Evaluation e = p.server.tasks.evaluations.get(p.child.uid);
        assertEquals("培养好习惯", e.problem);
        // Each of the two habits typed in et_two becomes a recommended daily task, and the hobby
        // in et_three becomes a normal 30-minute practice task.
        assertEquals("[养成“每天按时起床”，今天坚持做到, 养成“自己整理书包”，今天坚持做到]", e.recommend.toString());
        assertEquals("[“画画”练习30分钟]", e.normal.toString());
        // back on the AI page: the success popup and the child's suggestions
        assertEquals("com.ixvirio.app.zypd.activity.HomeActivity", p.phone.topName());
        assertTrue(p.phone.shows("tv_confirm"));
        p.tap("tv_confirm");
        // 3 is the 2 recommended tasks plus the 1 normal one. The row's button now reads 重新评估.
        assertTrue(ShopPhone.rowTexts(children()).toString(),
                ShopPhone.rowTexts(children()).get(0).contains("任务建议 3|重新评估"));
    }

    @Test
    public void paidEvaluationAsksFirstThenCharges() {
        p = new TaskPhone(50);
        // One recorded evaluation for the family marks the free one as used, so this submit is
        // charged.
        p.server.tasks.evaluationCount.put(p.family.bid, 1); // the free one was used
        p.logIn(TaskPhone.PARENT);
        evaluate();

        assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("本次AI评估将消耗20积分，是否愿意？"));
        // Nothing is stored while the cost question is still open.
        assertTrue(p.server.tasks.evaluations.isEmpty());
        p.tap("tv_confirm"); // 愿意

        // The charge is taken from the parent: 50 - 20 leaves 30.
        assertEquals(30, p.parent.score);
        assertTrue(p.server.tasks.evaluations.containsKey(p.child.uid));
    }
}
