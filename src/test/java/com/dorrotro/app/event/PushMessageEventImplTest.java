package com.dorrotro.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.zypd.TaskPhone;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * A pass-through push (MobPush) while the parent uses the app: the app shows it as a notification,
 * counts it on the launcher's badge, and a tap on it opens the screen the push links to.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageEventImplTest {

    /** A launcher on this phone that shows badges (it takes ShortcutBadger's broadcast). */
    private static final String LAUNCHER = "fr.neamar.kiss";

    private TaskPhone p;

    @After
    public void tearDown() throws Exception {
        if (p != null) p.tearDown();
        // the preferences' holder outlives a test's App: the badge count kept there goes
        SPTools.getAppSP().clear();
        forgetLauncher();
    }

    /**
     * ShortcutBadger keeps what it found out about the launcher for the process's life; the tests
     * share one process: each phone's launcher is looked at afresh.
     */
    private static void forgetLauncher() throws Exception {
        for (String field : new String[]{"sIsBadgeCounterSupported", "sShortcutBadger"}) {
            Field f = ShortcutBadger.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The phone has a badge-showing launcher (the home app, taking the badge broadcast); the parent logs in. */
    private void start() throws Exception {
        p = new TaskPhone(0);
        ShadowPackageManager pm = shadowOf(p.phone.app.getPackageManager());
        ComponentName home = new ComponentName(LAUNCHER, LAUNCHER + ".MainActivity");
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(home);
        pm.addIntentFilterForActivity(home, homeFilter);
        ComponentName badges = new ComponentName(LAUNCHER, LAUNCHER + ".BadgeReceiver");
        pm.addReceiverIfNotPresent(badges);
        pm.addIntentFilterForReceiver(badges, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        forgetLauncher();
        p.logIn(TaskPhone.PARENT);
    }

    /** The server pushes a notice that links to link. */
    private void push(String title, String link) throws Exception {
        send(title, "zypd:///logic/notice_add?jump_uri=" + java.net.URLEncoder.encode(link, "UTF-8"));
    }

    private void send(String title, String target) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("pushData", "{\"title\":\"" + title + "\",\"target_uri\":\"" + target
                + "\",\"custom_data\":\"{\\\"logic\\\":1}\"}");
        MobPush.receiveCustomMessage(new MobPushCustomMessage("积分不足，去购买积分", extras));
        p.phone.settle();
    }

    private List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) p.phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** The count of the last badge the app gave the launcher, -1 if none. */
    private int badge() {
        int count = -1;
        for (Intent i : shadowOf(p.phone.app).getBroadcastIntents()) {
            if (LAUNCHER.equals(i.getPackage())) count = i.getIntExtra("badge_count", -1);
        }
        return count;
    }

    /** The shown notification titled title. */
    private Notification notification(String title) {
        for (Notification n : notifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        throw new AssertionError("no notification " + title + " among " + notifications().size());
    }

    /** Taps the notification: the screen it opens, which came through NotificationCenterActivity. */
    private String tap(Notification n) {
        p.phone.open(shadowOf(n.contentIntent).getSavedIntent());
        p.phone.settle();
        assertTrue(p.phone.history.get(p.phone.history.size() - 2).activity.getClass().getName()
                .endsWith("NotificationCenterActivity"));
        return p.phone.topName();
    }

    @Test
    public void eachPushIsNotifiedAndItsTapOpensItsOwnLinkedScreen() throws Exception {
        start();
        push("作业打卡", "zypd://zypd.user.list");
        assertEquals(1, notifications().size());
        assertEquals("积分不足，去购买积分", notification("作业打卡").extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.ixvirio.app.zypd.activity.UserListActivity", tap(notification("作业打卡")));

        push("积分提醒", "zypd://zypd.score.pay");
        assertEquals(2, notifications().size());
        assertEquals("com.ixvirio.app.zypd.activity.RechargeScoreActivity", tap(notification("积分提醒")));
    }

    @Test
    public void aPushThatTheUserWasDeletedLogsOutToTheLoginScreen() throws Exception {
        start();
        send("账号已删除", "zypd:///logic/user_del");
        assertFalse(AccountManager.isLogin());
        assertEquals("com.dorrotro.feature.account.view.activity.LoginActivity", p.phone.topName());
    }

    @Test
    public void eachNotifiedPushCountsOnTheBadge() throws Exception {
        start();
        push("积分提醒", "zypd://zypd.score.pay");
        assertEquals(1, badge());
        push("新任务", "zypd://zypd.score.pay");
        assertEquals(2, badge());
    }
}
