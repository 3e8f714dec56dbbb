/*
 * A Robolectric test of the task tab's AI page. It puts an evaluation for the child into the
 * server's task store, then logs in as parent. From the child list it opens the suggestions,
 * accepts one into the task editor, and publishes it. It then reads the published task back from
 * p.server.tasks.
 */
package com.ixvirio.app.zypd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.app.R;
import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.app.zypd.shop.ShopPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.host.AppDriver;
import stub.server.TaskStore;

/** The task tab's AI page: a child's suggestions from its evaluation, one published as a task. */
@RunWith(RobolectricTestRunner.class)
public class AISuggestFragmentTest {

    /**
     * Row texts are matched by their starting text, so these constants must match the evaluation's
     * entries exactly.
     */
    private static final String GET_UP = "养成“按时起床”，今天坚持做到";
    private static final String DRAW = "“画画”练习30分钟";

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    @Test
    public void suggestionOfAnEvaluatedChildIsPublished() {
        p = new TaskPhone(0);
        TaskStore.Evaluation e = new TaskStore.Evaluation();
        e.uid = p.child.uid;
        e.problem = "培养好习惯";
        // One recommended and one normal suggestion, which the child row counts as 2.
        e.recommend.add(GET_UP);
        e.normal.add(DRAW);
        p.server.tasks.evaluations.put(p.child.uid, e);
        p.logIn(TaskPhone.PARENT);

        p.tap("tv_AI");
        RecyclerView children = (RecyclerView) p.phone.view("rv_ai_child");
        assertTrue(ShopPhone.rowTexts(children).get(0).contains("任务建议 2|重新评估"));
        p.tapRow(children, TaskPhone.CHILD);
        assertEquals("小明的任务建议", p.text("tv_name"));
        RecyclerView suggest = (RecyclerView) p.phone.view("rv_suggest");
        List<String> rows = ShopPhone.rowTexts(suggest);
        // Row 0 is the recommended section's header with its count; row 2 lies between the two
        // suggestions.
        assertEquals("推荐任务 (1)", rows.get(0));
        assertTrue(rows.get(1).startsWith(GET_UP) && rows.get(3).startsWith(DRAW));

        View row = AppDriver.findByText(suggest, GET_UP);
        while (row.getParent() != suggest) row = (View) row.getParent();
        row.findViewById(R.id.tv_accept).performClick();
        p.phone.settle();
        // Accepting fills the task description with the suggestion's text.
        assertEquals(GET_UP, p.text("et_task_desc"));
        p.type("et_coin", "5");
        p.tap("tv_publish");

        List<TaskStore.Task> tasks = new ArrayList<>(p.server.tasks.tasks.values());
        assertEquals(1, tasks.size());
        assertEquals(GET_UP, tasks.get(0).desc);
        assertEquals(p.child.uid, tasks.get(0).executorUid);
        // The task is stored with ai set, which marks it as published from a suggestion.
        assertTrue(tasks.get(0).ai);
    }
}
