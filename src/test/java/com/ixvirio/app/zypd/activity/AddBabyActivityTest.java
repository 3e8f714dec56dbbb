/*
 * Robolectric tests drive the add-child form against the stub server. Before each test the app is
 * freshly installed and a new family logs in with admin password 135790, which leaves the form on
 * top. The fill helper enters a nickname, a sex and the grade the wheel opens at. The family
 * helper reads the server's family back by the carrier phone. The tests check the stored child,
 * the member list reached from the "me" tab, the form checks that stop any request, and the
 * server's family-limit dialog.
 */
package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.zypd.shop.ShopPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/** A new family's parent adds a child right after setting the admin password. */
@RunWith(RobolectricTestRunner.class)
public class AddBabyActivityTest {

    private State server;
    private AppDriver phone;

    @Before
    public void setUp() {
        // The State returned by reset is the same object that family() and server.calls read
        // later, so every assertion sees this test's server.
        server = StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
        phone.logInNewFamily("135790");
        // Every test relies on this start: the form is already on top, so no test has to navigate
        // to it.
        assertEquals(AddBabyActivity.class.getName(), phone.topName());
    }

    @After
    public void tearDown() {
        // phone is still null when StubServer.reset or the AppDriver constructor threw in setUp,
        // so there is nothing to close.
        if (phone == null) return;
        phone.closeAll();
        if (AccountManager.isLogin()) AccountManager.logout();
        // The stored login info is blanked after the logout, so the next test's install cannot
        // find this family's session.
        SPTools.getAppSP().put("sp_login_info", "");
    }

    /** Fills the form: nickname, a sex button, the grade wheel confirmed where it opens (四年级). */
    private void fill(String name, String sexButton) {
        phone.type("edit_nikename", name);
        phone.click(sexButton);
        // The wheel is confirmed without scrolling, so the grade is always the one it opens at;
        // the first test sees that this is 四年级.
        phone.click("tv_grade");
        phone.click("tv_ok");
    }

    private State.Family family() {
        // Reads the family fresh from the server state on each call, so a call made after a
        // request sees the members that request added.
        return server.familyByPhone(server.carrierPhone);
    }

    @Test
    public void addedChildIsListed() {
        fill("小红", "btn_female");
        assertEquals("四年级", ((TextView) phone.view("tv_grade")).getText().toString());
        phone.click("bt_next");
        phone.settle();

        // Index 1 is the added child. The limit test shows the family holds two members after one
        // child is added, so index 0 is the member that was there before.
        State.User child = family().members.get(1);
        assertEquals("小红", child.name);
        // These are the server's codes for the form's choices: btn_female is stored as sex 0, and
        // 四年级 as grade 7.
        assertEquals(0, child.sex);
        assertEquals(7, child.grade);
        assertEquals(AddBabySucActivity.class.getName(), phone.topName());

        // start using the app, then the family's members from the "me" tab
        phone.click("tv_use");
        phone.settle();
        assertEquals(HomeActivity.class.getName(), phone.topName());
        phone.click("cl_me");
        phone.settle();
        phone.tapText("家庭成员");
        assertEquals(UserListActivity.class.getName(), phone.topName());
        List<String> rows = ShopPhone.rowTexts((RecyclerView) phone.view("rv_user_list"));
        // Each row joins its texts with '|': name, sex label, grade and score. The single row
        // shows that the new child is the only member listed here.
        assertEquals(Arrays.asList("小红|女孩|四年级|积分 0"), rows);
    }

    @Test
    public void missingFieldsAreCaughtBeforeSending() {
        // The checks run in a fixed order on an empty form: nickname first, then sex; a nickname
        // of spaces alone counts as missing.
        phone.click("bt_next");
        assertEquals("请输入孩子的昵称", ShadowToast.getTextOfLatestToast());
        phone.type("edit_nikename", "  ");
        phone.click("bt_next");
        assertEquals("请输入孩子的昵称", ShadowToast.getTextOfLatestToast());
        phone.type("edit_nikename", "小红");
        phone.click("bt_next");
        assertEquals("请选择孩子的性别", ShadowToast.getTextOfLatestToast());
        phone.click("btn_male");
        phone.click("bt_next");
        // no grade yet: the grade wheel opens instead
        assertTrue(phone.shows("wv_grade"));
        // No call to the add endpoint was recorded, so every refusal above happened on the phone.
        assertNull(server.calls.get("/zypd_user/v1/user/add"));
    }

    @Test
    public void addingPastTheFamilyLimitShowsTheServersWordAndGoesHome() {
        // With the limit at 1, the first child is accepted and the second one, added from the
        // success page, goes over the limit.
        server.config.put("add_member_max_number", 1);
        fill("小红", "btn_female");
        phone.click("bt_next");
        phone.settle();
        // add another from the success page: over the limit
        phone.click("tv_add_continue");
        phone.settle();
        fill("小刚", "btn_male");
        phone.click("bt_next");
        phone.settle();
        assertTrue(AppDriver.dialogTexts().contains("家庭成员已达上限，最多可添加1个宝贝"));
        // There are still two members, so the refused request added nothing.
        assertEquals(2, family().members.size());

        phone.click("tv_confirm");
        phone.settle();
        // Confirming the limit dialog leads home, not back to the form.
        assertEquals(HomeActivity.class.getName(), phone.topName());
    }
}
