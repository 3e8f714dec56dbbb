/*
 * Robolectric tests of the notify tab against p.server.notices. A notice is created either by a
 * child finishing a task through the app or by notice() writing one directly. The parent then logs
 * in to read, delete, or read all. The tests check tv_notify_count, the red dot, and the server's
 * read flags and call counts. A MobPush custom message shows that an open list refreshes when a
 * push arrives.
 */
package com.ixvirio.app.zypd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.app.zypd.shop.ShopPhone;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stub.server.NoticeStore;

/** The notify tab: notices the family's actions make, read one / all, delete one; the home's count. */
@RunWith(RobolectricTestRunner.class)
public class NotifyFragmentTest {

    private TaskPhone p;

    /** Also the notice list the app caches in the member's preferences, and the push's badge count. */
    @After
    public void tearDown() {
        // Without a TaskPhone there is nothing logged in and nothing to clear.
        if (p == null) return;
        // The member's preferences are cleared only while a member is logged in, and before
        // p.tearDown; the app preferences follow afterwards.
        if (AccountManager.isLogin()) SPTools.getUserSP().clear();
        p.tearDown();
        SPTools.getAppSP().clear();
    }

    private RecyclerView list() {
        return (RecyclerView) p.phone.view("recyclerView");
    }

    private NoticeStore.Notice notice(String title) {
        // Each notice goes to the parent, with a body built from the title, e.g. "练字一页" gives
        // "小明完成了任务：练字一页，请审核".
        return p.server.notices.add(p.server, p.parent, title, "小明完成了任务：" + title + "，请审核", "");
    }

    @Test
    public void childFinishingATaskNoticesTheParentWhoReadsIt() {
        p = new TaskPhone(0);
        p.task("整理书包", 5);
        p.logIn(TaskPhone.CHILD);
        p.tapRow(p.list(), "整理书包");
        p.tap("tv_action");
        p.tap("tv_confirm"); // 确定标记已完成吗？
        // Ends the child's session; the server state in p.server stays, so the parent's login
        // below sees the new notice.
        p.tearDown();

        p.logIn(TaskPhone.PARENT);
        assertEquals("1", p.text("tv_notify_count"));
        p.tap("cl_notify");
        assertTrue(ShopPhone.rowTexts(list()).get(0).startsWith("任务待审核|"));
        assertTrue(ShopPhone.rowTexts(list()).get(0).endsWith("|小明完成了任务：整理书包，请审核"));

        p.tapRow(list(), "任务待审核");
        // The read flag is set on the server by a request after the tap, so the test polls for up
        // to 5000 ms.
        assertTrue(p.phone.waitFor(() -> p.server.notices.notices.get(0).read, 5000));
        assertFalse(p.phone.shows("redDot_notify"));
    }

    @Test
    public void longPressDeletesANotice() {
        p = new TaskPhone(0);
        NoticeStore.Notice kept = notice("练字一页");
        notice("整理书包");
        p.logIn(TaskPhone.PARENT);
        p.tap("cl_notify");
        // Both notices are unread, so the count is 2 before any deletion.
        assertEquals("2", p.text("tv_notify_count"));

        p.pressRow(list(), "整理书包", "删除该通知");

        assertEquals(1, p.server.notices.notices.size());
        // Deleting the second notice leaves the first one, the same object, at index 0.
        assertEquals(kept, p.server.notices.notices.get(0));
        assertEquals(1, ShopPhone.rowTexts(list()).size());
        assertEquals("1", p.text("tv_notify_count"));
    }

    @Test
    public void readAllClearsTheCount() {
        p = new TaskPhone(0);
        notice("练字一页");
        notice("整理书包");
        p.logIn(TaskPhone.PARENT);
        p.tap("cl_notify");

        p.tap("iv_read_clean");
        assertFalse(p.phone.shows("redDot_notify"));
        assertEquals(0, p.server.notices.unread(p.parent.uid));
        // nothing unread: no call
        p.tap("iv_read_clean");
        // The call count is 1 after two taps, so the second tap sent no update_unread request.
        assertEquals(Integer.valueOf(1), p.server.calls.get("/zypd_notice/v1/notice/update_unread"));
    }

    @Test
    public void pushedNoticeRefreshesTheOpenList() throws Exception {
        p = new TaskPhone(0);
        p.logIn(TaskPhone.PARENT);
        p.tap("cl_notify");
        assertTrue(ShopPhone.rowTexts(list()).isEmpty());

        // The notice exists on the server before the push, so the list's reload can find it.
        notice("整理书包");
        HashMap<String, String> extras = new HashMap<>();
        extras.put("pushData", "{\"title\":\"任务待审核\",\"target_uri\":\"zypd:///logic/notice_add\","
                + "\"custom_data\":\"{\\\"logic\\\":3}\"}");
        // Delivers the message as the push SDK would; pushData's target_uri is what the app acts
        // on.
        MobPush.receiveCustomMessage(new MobPushCustomMessage("小明完成了任务", extras));
        p.phone.settle();
        assertEquals(1, ShopPhone.rowTexts(list()).size());
        assertEquals("1", p.text("tv_notify_count"));
    }
}
