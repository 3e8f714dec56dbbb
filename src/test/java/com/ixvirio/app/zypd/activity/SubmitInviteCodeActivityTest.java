/*
 * Robolectric tests cover the invite-code screen. Before each test, the parent of a TaskPhone
 * family with no score logs in. A second family is registered as the friend, and the screen is
 * opened from the "me" tab. The tests check that a real code rewards both families once and hides
 * the entry, and that a repeated or unknown code is refused without recording anything.
 */
package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrotro.common.router.Router;
import com.ixvirio.app.zypd.TaskPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.AppDriver;
import stub.server.State;

/** The parent enters a friend family's invite code from the "me" tab's 邀请码 entry. */
@RunWith(RobolectricTestRunner.class)
public class SubmitInviteCodeActivityTest {

    private TaskPhone p;
    private State.Family friend;

    @Before
    public void openInvite() {
        p = new TaskPhone(0);
        // The reinstall has to come before logIn, or it would clear the session just made.
        p.phone.freshInstall(); // what earlier tests of this JVM left in the app
        p.logIn(TaskPhone.PARENT);
        // A phone number of its own keeps the friend's family apart from the logged-in one.
        friend = p.server.newFamily("13900000000");
        p.tap("cl_me");
        p.phone.tapText("邀请码");
        assertEquals(SubmitInviteCodeActivity.class.getName(), p.phone.topName());
    }

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    private void submit(String code) {
        p.phone.type("et_invite", code);
        p.tap("tv_submit");
    }

    @Test
    public void codeIsAcceptedOnceThenRefused() throws Exception {
        String code = p.server.invites.codeOf(friend);
        submit(code);
        assertEquals(HomeActivity.class.getName(), p.phone.topName());
        assertEquals(code, p.server.invites.enteredBy(p.family));
        // Both sides start here at 0, so 100 each is one reward for the parent and one for the
        // friend's admin.
        assertEquals(100, p.parent.score);
        assertEquals(100, friend.admin().score);
        // the entry is gone from the "me" tab
        assertNull(AppDriver.findByText(p.phone.top().activity.getWindow().getDecorView(), "邀请码"));

        // the invite link again, the same code: refused, nothing more rewarded
        Router.createStationWithUri("zypd://zypd.invite.submit").start(p.phone.top().activity);
        p.phone.settle();
        submit(code);
        assertEquals("你已经填写过邀请码了", ShadowToast.getTextOfLatestToast());
        assertEquals(SubmitInviteCodeActivity.class.getName(), p.phone.topName());
        // The refused code leaves the score at 100, the single earlier reward.
        assertEquals(100, p.parent.score);
    }

    @Test
    public void unknownCodeIsRefused() {
        // Giving the friend a code first means the store is not empty, so ZZZZZZ is refused as
        // unknown.
        p.server.invites.codeOf(friend);
        submit("ZZZZZZ");
        assertEquals("邀请码不存在，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(SubmitInviteCodeActivity.class.getName(), p.phone.topName());
        assertNull(p.server.invites.enteredBy(p.family));
    }
}
