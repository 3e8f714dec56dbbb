/*
 * Robolectric tests cover the six-digit admin password keypad in three flows: setting it at the
 * first login, changing it after the old one is checked, and resetting it with an SMS code. Each
 * test starts from a reset stub server and a fresh install. The stub's checkPassword confirms
 * which password the family ended with.
 */
package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/** The admin password: set at the first login, changed after the old one, reset by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AdminPsdActivityTest {

    private AppDriver phone;
    private State server;

    @Before
    public void setUp() {
        server = StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
    }

    @After
    public void tearDown() {
        phone.closeAll();
        // Reinstalling after closing every screen leaves the app logged out for whatever runs
        // next.
        phone.freshInstall();
    }

    @Test
    public void setOnlyWhenBothEntriesMatch() {
        // Here the login leads straight to the password screen. The server already holds the
        // carrier phone's family, and it counts as new until a password is set.
        phone.openLoginScreen();
        assertEquals(AdminPsdActivity.class.getName(), phone.topName());
        State.Family f = server.familyByPhone(server.carrierPhone);
        phone.keypad("111111");
        phone.keypad("222222");
        // Two different entries bring up the mismatch dialog. Confirming it returns to the
        // first-entry prompt and sets nothing, so the family is still new.
        assertTrue(AppDriver.dialogTexts().contains("两次输入的密码不一致"));
        phone.click("tv_confirm");
        assertEquals("请设置6位数字管理员密码", ((TextView) phone.view("tv_desc")).getText().toString());
        assertTrue(f.isNew());

        // The same six digits entered twice store the password and log the user in, and confirming
        // the dialog moves on to adding a child.
        phone.keypad("135790");
        phone.keypad("135790");
        assertTrue(AppDriver.dialogTexts().contains("管理员密码设置成功"));
        assertTrue(server.checkPassword(f, "135790"));
        assertTrue(AccountManager.isLogin());
        phone.click("tv_confirm");
        phone.settle();
        assertEquals(AddBabyActivity.class.getName(), phone.topName());
    }

    /** The parent's account and security screen, its "修改管理员密码" tapped. */
    private State.Family modifyPassword() throws Exception {
        // Builds a family whose password is already set, logs in as its parent, and opens account
        // settings by router URI from the top screen. After this, the keypad first asks for the
        // old password.
        State.Family f = server.newFamily(server.carrierPhone);
        server.setPassword(f, "135790");
        phone.logInMember("家长");
        Router.createStationWithUri("zypd://zypd.router.setting.account").start(phone.top().activity);
        phone.settle();
        phone.tapText("修改管理员密码");
        return f;
    }

    @Test
    public void changedAfterTheOldOneIsVerified() throws Exception {
        State.Family f = modifyPassword();
        // The right old password keeps the password screen open for the new one, which must then
        // be entered twice.
        phone.keypad("135790");
        assertEquals(AdminPsdActivity.class.getName(), phone.topName());
        phone.keypad("246802");
        phone.keypad("246802");
        assertTrue(AppDriver.dialogTexts().contains("管理员密码设置成功"));
        assertTrue(server.checkPassword(f, "246802"));
    }

    @Test
    public void forgottenOneIsResetWithAnSmsCode() throws Exception {
        State.Family f = modifyPassword();
        // A wrong old password. 忘记密码 and 发送验证码 follow, and then each of the four code boxes takes
        // one digit of the SMS code the stub sent to the family's phone.
        phone.keypad("000000");
        phone.click("tv_cancel"); // 忘记密码
        phone.click("tv_confirm"); // 发送验证码
        phone.settle();
        for (int i = 0; i < 4; i++) phone.type("edit_code" + (i + 1), phone.smsCode(f.phone).substring(i, i + 1));
        phone.settle();
        // Once the fourth digit is in and the code is verified, the screen asks for a new
        // password.
        assertEquals(AdminPsdActivity.class.getName(), phone.topName());
        phone.keypad("975310");
        phone.keypad("975310");
        assertTrue(server.checkPassword(f, "975310"));
        // The reset replaces the password, so the old one no longer passes.
        assertFalse(server.checkPassword(f, "135790"));
    }
}
