/*
 * Logs the parent into settings, opens 账号与安全, and drives the account library's SMS code pages
 * against the server's family. Codes are read from the driver for a given number and typed box by
 * box. Each test then checks that the screen, the server's family and AccountManager's account
 * agree. Changing the number needs the right code for the new number. Closing the account removes
 * the family and all users, and the same number's next login creates a new family.
 */
package com.ixvirio.app.zypd.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrotro.common.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.AppDriver;
import stub.server.State;

/** Account and security: the bound phone changed, the account closed; both proved by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountActivityTest {

    /**
     * The masked display keeps the first three and last four digits: 13912345678 becomes
     * 139****5678.
     */
    private static final String NEW_PHONE = "13912345678";
    /**
     * The account library's activity, compared by name through topName().
     */
    private static final String ACCOUNT = "com.dorrotro.feature.account.view.activity.AccountActivity";

    private SettingsPhone p;

    @Before
    public void setUp() {
        p = new SettingsPhone();
        p.parentInSettings();
        p.phone.tapText("账号与安全");
        assertEquals(SettingAccountActivity.class.getName(), p.phone.topName());
    }

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    /** From the account screen to the code page of the new number. */
    private void askCodeForNewPhone() {
        p.phone.tapText("手机号");
        assertEquals(SettingChangePhoneActivity.class.getName(), p.phone.topName());
        // The current number 13800000000 is shown masked as 138****0000.
        assertTrue(AppDriver.texts(p.phone.top().activity).contains("已绑定手机号：138****0000"));
        p.phone.click("tv_change");
        // Settling lets the account library's page come to the top before it is checked.
        p.phone.settle();
        assertEquals(ACCOUNT, p.phone.topName());
        p.phone.type("edit_phone", NEW_PHONE);
        p.phone.click("bt_login");
        p.phone.settle();
        assertTrue(p.phone.shows("edit_code1"));
    }

    @Test
    public void rightCodeChangesThePhone() {
        askCodeForNewPhone();
        p.typeCode(p.phone.smsCode(NEW_PHONE));

        assertEquals(SettingChangePhoneActivity.class.getName(), p.phone.topName());
        assertTrue(AppDriver.texts(p.phone.top().activity).contains("已绑定手机号：139****5678"));
        assertEquals(NEW_PHONE, p.family.phone);
        assertEquals(NEW_PHONE, AccountManager.getAccount().getPhone());
    }

    @Test
    public void wrongCodeKeepsThePhone() {
        askCodeForNewPhone();
        String code = p.phone.smsCode(NEW_PHONE);
        // Adding one modulo 10000 and padding to four digits always gives a different four-digit
        // code: "9999" becomes "0000", "0420" becomes "0421".
        p.typeCode(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));

        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(ACCOUNT, p.phone.topName());
        // The first box is cleared so the code can be typed again.
        assertEquals("", ((EditText) p.phone.view("edit_code1")).getText().toString());
        assertEquals("13800000000", p.family.phone);
        assertEquals("13800000000", AccountManager.getAccount().getPhone());
        // A wrong code must never reach the change endpoint.
        assertNull(p.server.calls.get("/zypd_user/v1/config/change_phone"));
    }

    @Test
    public void closedAccountLogsInAgainAsANewUser() {
        // Read before closing the account, because the family record goes away with it.
        String phoneNumber = p.family.phone;
        p.phone.tapText("注销账号");
        assertEquals(SettingLogoffActivity.class.getName(), p.phone.topName());
        p.phone.click("tv_logout");
        p.phone.settle();
        // the code page sends the code to the account's phone by itself
        p.typeCode(p.phone.smsCode(phoneNumber));

        assertEquals("com.dorrotro.feature.account.view.activity.LoginActivity", p.phone.topName());
        assertFalse(AccountManager.isLogin());
        assertNull(p.server.familyByPhone(phoneNumber));
        // Every user is removed, not only the parent.
        assertTrue(p.server.users.isEmpty());

        // the same phone's next login opens a new family: the admin password is set anew
        p.phone.logInNewFamily("246810");
        State.Family again = p.server.familyByPhone(phoneNumber);
        // A new bid shows the old family was not restored.
        assertNotEquals(p.family.bid, again.bid);
        // Only the new admin belongs to the new family.
        assertEquals(1, again.members.size());
        assertTrue(AccountManager.isLogin());
        assertEquals(again.bid, AccountManager.getAccount().getBid());
    }
}
