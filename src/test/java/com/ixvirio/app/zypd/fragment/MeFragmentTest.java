package com.ixvirio.app.zypd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvirio.app.zypd.TaskPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.AppDriver;

/** The "me" tab: who is logged in, the server's service menu with the member's score. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** The family (the parent holding balance) with member name logged in on the home screen. */
    private void logIn(long balance, String name) {
        p = new TaskPhone(balance);
        p.phone.freshInstall(); // what earlier tests of this JVM left in the app
        p.logIn(name);
    }

    private List<String> meTexts() {
        return AppDriver.texts(p.phone.top().activity);
    }

    @Test
    public void showsTheMemberAndTheScoreTheServerHolds() {
        logIn(350, TaskPhone.PARENT);
        p.tap("cl_me");
        assertEquals(TaskPhone.PARENT, p.text("tv_name"));
        assertTrue(meTexts().toString(), meTexts().contains("当前积分 350"));

        // the balance changes on the server; the tab shows it when it is shown again
        p.parent.score = 420;
        p.tap("cl_task");
        p.tap("cl_me");
        assertTrue(meTexts().toString(), meTexts().contains("当前积分 420"));
    }

    @Test
    public void aChildOpensItsOwnProfileButNotTheParentsEntries() {
        logIn(0, TaskPhone.CHILD);
        p.child.score = 12;
        p.tap("cl_me");
        assertEquals(TaskPhone.CHILD, p.text("tv_name"));
        assertTrue(meTexts().toString(), meTexts().contains("当前积分 12"));
        p.phone.tapText("邀请码");
        assertEquals("仅限管理员操作", ShadowToast.getTextOfLatestToast());
        assertEquals("com.ixvirio.app.zypd.activity.HomeActivity", p.phone.topName());

        // the name opens the child's own profile, loaded from the family's list; no delete
        p.tap("tv_name");
        assertEquals("com.ixvirio.app.zypd.activity.UserBabyDetailActivity", p.phone.topName());
        assertEquals("12", p.text("tv_score"));
        assertFalse(p.phone.shows("tv_delete_baby"));
    }
}
