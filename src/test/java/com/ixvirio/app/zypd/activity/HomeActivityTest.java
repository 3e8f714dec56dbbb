/*
 * Robolectric tests cover the home screen, built on the TaskPhone fixture. shownTab() scans the
 * five tab fragment classes for the one that is visible. The tests tap each tab, send home links
 * to the already open home screen, and check the red counts for tasks and notices seeded on the
 * server before login.
 */
package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.dorrotro.common.router.Router;
import com.ixvirio.app.zypd.TaskPhone;
import com.ixvirio.app.zypd.fragment.AIChatFragment;
import com.ixvirio.app.zypd.fragment.MeFragment;
import com.ixvirio.app.zypd.fragment.NotifyFragment;
import com.ixvirio.app.zypd.fragment.PrizeFragment;
import com.ixvirio.app.zypd.fragment.TaskFragment;
import com.ixvirio.app.zypd.shop.ShopPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen: its five tabs, the tab a home link names, the red counts of tasks and notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** The fragment the home shows in its container now (only one of the tabs is visible). */
    private Fragment shownTab() {
        // Stays null if no tab is visible, so the instanceof checks that follow fail instead of
        // passing by chance.
        Fragment shown = null;
        for (Class<? extends Fragment> c : java.util.Arrays.asList(TaskFragment.class, PrizeFragment.class,
                AIChatFragment.class, NotifyFragment.class, MeFragment.class)) {
            for (Fragment f : ShopPhone.fragments(p.phone.top().activity, c)) {
                if (f.isVisible()) {
                    // Fails as soon as a second visible fragment is found, whatever its class.
                    assertTrue("two tabs shown: " + shown + ", " + f, shown == null);
                    shown = f;
                }
            }
        }
        return shown;
    }

    @Test
    public void eachTabOpensItsFragment() {
        p = new TaskPhone(0).logIn(TaskPhone.PARENT);
        assertEquals("com.ixvirio.app.zypd.activity.HomeActivity", p.phone.topName());
        assertTrue(shownTab() instanceof TaskFragment);

        // Each pair is a tab's clickable layout and its check box, and fragments[i] is the
        // fragment expected for tabs[i]. The task tab comes last, so each tap switches away from
        // the tab shown before it.
        String[][] tabs = {{"cl_prize", "cb_prize"}, {"cl_chat", "cb_chat"}, {"cl_notify", "cb_notify"},
                {"cl_me", "cb_me"}, {"cl_task", "cb_task"}};
        Class<?>[] fragments = {PrizeFragment.class, AIChatFragment.class, NotifyFragment.class, MeFragment.class,
                TaskFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            p.tap(tabs[i][0]);
            assertTrue(tabs[i][0] + " shows " + shownTab(), fragments[i].isInstance(shownTab()));
            // Tapping a tab also checks its check box.
            assertTrue(((CheckBox) p.phone.view(tabs[i][1])).isChecked());
        }
    }

    @Test
    public void homeLinkChoosesTheTab() throws Exception {
        p = new TaskPhone(0).logIn(TaskPhone.PARENT);
        HomeActivity home = (HomeActivity) p.phone.top().activity;

        // a home link reaching the open home (as for its single task): tab by name, then by index
        Router.createStationWithUri("zypd://main.home?tab=notify").start(home);
        // Under Robolectric, starting the link only records the intent. Handing it to the open
        // home screen's controller as a new intent delivers the link to the running screen instead
        // of creating a second one.
        Intent link = shadowOf(p.phone.app).getNextStartedActivity();
        p.phone.top().controller.newIntent(link);
        p.phone.settle();
        assertTrue(shownTab() instanceof NotifyFragment);

        Router.Zypd.createHomeStation().setTabIndex(4).start(home);
        p.phone.top().controller.newIntent(shadowOf(p.phone.app).getNextStartedActivity());
        p.phone.settle();
        assertTrue(shownTab() instanceof MeFragment);
    }

    @Test
    public void badgesCountUnopenedTasksAndUnreadNotices() {
        p = new TaskPhone(0);
        // Tasks and the notice are created before login, so the first home screen already counts
        // them. The notice links to the bag task's detail page.
        stub.server.TaskStore.Task bag = p.task("整理书包", 5);
        p.task("练字一页", 8);
        p.server.notices.add(p.server, p.child, "新任务", "你有一个新任务：整理书包", "zypd://task.detail?id=" + bag.tid);
        p.logIn(TaskPhone.CHILD);

        // One unread notice gives a notice count of 1, and the child's two unopened tasks give a
        // task count of 2.
        assertTrue(p.phone.shows("redDot_notify"));
        assertEquals("1", p.text("tv_notify_count"));
        assertTrue(p.phone.shows("fl_red_dot_task"));
        assertEquals("2", p.text("tv_red_count_task"));

        // opening one of them leaves one unopened
        p.tapRow(p.list(), "整理书包");
        // The task count falls only after the detail page has loaded, so the check polls for up to
        // 5000 ms instead of asserting at once.
        assertTrue(p.phone.waitFor(() -> "1".equals(p.text("tv_red_count_task")), 5000));
        // The server marks the opened task as seen by the child who carries it out.
        assertTrue(bag.seenByExecutor);
    }
}
