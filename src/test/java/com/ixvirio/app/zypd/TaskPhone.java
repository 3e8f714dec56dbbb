package com.ixvirio.app.zypd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.fragment.TaskListFragment;
import com.ixvirio.app.zypd.shop.ShopPhone;

import java.util.List;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;
import stub.server.TaskStore;

/**
 * The task tests' phone: a family on the server stand-in (the SIM's number, its admin password
 * set, a child, the parent's score balance), whose members log in through the app (AppDriver);
 * the task tab's shown list and the fields of its dialogs.
 */
public final class TaskPhone {

    public static final String PARENT = "家长";
    public static final String CHILD = "小明";

    public final AppDriver phone;
    public final State server;
    public final State.Family family;
    public final State.User parent;
    public final State.User child;

    /** The family, nobody logged in yet; the parent holds balance score to pay rewards with. */
    public TaskPhone(long balance) {
        server = StubServer.reset();
        phone = new AppDriver();
        // the account and the preferences outlive a test's App (static): each test starts afresh
        phone.freshInstall();
        resetFastTapGuard();
        family = server.newFamily(server.carrierPhone);
        server.setPassword(family, "135790");
        parent = family.admin();
        parent.score = balance;
        child = server.addChild(family, CHILD);
    }

    /**
     * The app's guard against double taps (ZypdCommon) keeps the last tap's clock time in a static
     * field, which outlives a test while Robolectric's clock starts again: a process of its own
     * starts with it unset.
     */
    private static void resetFastTapGuard() {
        try {
            java.lang.reflect.Field f = ZypdCommon.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, -1L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A waiting task of the child, as the server stores a published one. */
    public TaskStore.Task task(String desc, int score) {
        return server.tasks.publish(server, child, desc, score);
    }

    /** The member name logs in through the app and lands on the home screen (task tab). */
    public TaskPhone logIn(String name) {
        phone.logInMember(name);
        return this;
    }

    /**
     * The app closed: its open screens end (so they leave the event bus, which outlives a test)
     * and the account is logged out as the app's logout does it (the saved login info too: the
     * app's preferences object outlives a test as well).
     */
    public void tearDown() {
        phone.closeAll();
        if (AccountManager.isLogin()) AccountManager.logout();
        SPTools.getAppSP().put("sp_login_info", "");
    }

    /** The task list the task tab shows now. */
    public RecyclerView list() {
        for (TaskListFragment f : ShopPhone.fragments(phone.top().activity, TaskListFragment.class)) {
            if (f.isVisible()) return f.getView().findViewById(R.id.rv_task);
        }
        throw new IllegalStateException("no task list is shown");
    }

    /** The rows of the shown task list ("desc|执行人：name|score"; a child sees no executor). */
    public List<String> rows() {
        return ShopPhone.rowTexts(list());
    }

    /** Taps the row of list that shows text (its task details open). */
    public void tapRow(RecyclerView list, String text) {
        ShopPhone.rowTexts(list); // lays every row out
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.findByText(row, text) != null) {
                row.performClick();
                phone.settle();
                return;
            }
        }
        throw new IllegalStateException("no row shows " + text + ": " + ShopPhone.rowTexts(list));
    }

    /** Long-presses the row of list that shows text and taps item of the menu that opens. */
    public void pressRow(RecyclerView list, String text, String item) {
        ShopPhone.rowTexts(list); // lays every row out
        View row = AppDriver.findByText(list, text);
        if (row == null) throw new IllegalStateException("no row shows " + text + ": " + ShopPhone.rowTexts(list));
        while (row.getParent() != list) row = (View) row.getParent();
        row.performLongClick();
        phone.tapText(item);
    }

    /** Types text into the shown field idName (of the top popup or screen). */
    public void type(String idName, String text) {
        ((EditText) phone.view(idName)).setText(text);
    }

    /** The text of the shown view idName. */
    public String text(String idName) {
        View v = phone.view(idName);
        if (v == null) throw new IllegalStateException(idName + " is not shown");
        return ((TextView) v).getText().toString();
    }

    /** Taps idName and lets the app answer. */
    public void tap(String idName) {
        phone.click(idName);
        phone.settle();
    }
}
