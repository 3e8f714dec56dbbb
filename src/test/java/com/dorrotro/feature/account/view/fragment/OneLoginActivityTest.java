/*
 * Covers two one-tap paths: logging in again after the server drops the session, and falling back
 * to the phone page when no SIM operator is reported. The first test seeds a family on the
 * carrier's number and logs in as 家长. It then clears the server's sessions and opens the account
 * header. That request must raise the expired-login dialog, which leads through one-tap and the
 * member picker back to Home as the family's admin. The second test blanks the SIM operator, so
 * both the login screen's phone button and the one-tap page itself must end on AccountActivity in
 * phone mode.
 */
package com.dorrotro.feature.account.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;
import com.dorrotro.feature.account.view.activity.AccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/** The one-tap login page the app opens when its session ends, and the phone page without a SIM. */
@RunWith(RobolectricTestRunner.class)
public class OneLoginActivityTest {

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
        phone.freshInstall();
    }

    @Test
    public void endedSessionLogsInAgainByOneTap() {
        // The family is created on the carrier's number so that one-tap later logs back into this
        // same family.
        State.Family f = server.newFamily(server.carrierPhone);
        server.setPassword(f, "135790");
        server.addChild(f, "小明");
        phone.logInMember("家长");
        // the server ends the session; the next request says so
        server.sessions.clear();
        phone.click("cl_me");
        phone.click("ll_header_account");
        // The dialog appears only after the app's request comes back, so the test waits up to
        // 10000 ms.
        assertTrue(phone.waitFor(() -> AppDriver.dialogTexts().contains("登录已失效，请重新登录"), 10000));
        phone.click("tv_confirm");
        phone.settle();
        // Confirming the dialog logs the app out before the one-tap page shows.
        assertFalse(AccountManager.isLogin());

        phone.click("sec_verify_page_one_key_login_checkbox");
        phone.click("sec_verify_page_login_login_btn");
        phone.settle();
        assertEquals("com.ixvirio.app.zypd.activity.LoginDoUserActivity", phone.topName());
        phone.tapText("家长");
        assertEquals("com.ixvirio.app.zypd.activity.HomeActivity", phone.topName());
        // Tapping 家长 must log in as the family's admin.
        assertEquals(f.admin().uid, AccountManager.getAccount().getUid());
    }

    @Test
    public void withoutSimTheAppFallsBackToThePhonePage() {
        TelephonyManager tm = (TelephonyManager) phone.app.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty operator string is how this test presents a phone without a SIM.
        shadowOf(tm).setSimOperator("");
        // the login screen's phone button
        phone.launch();
        phone.settle();
        phone.click("tv_confirm");
        phone.click("checkbox");
        phone.click("cl_login_phone");
        phone.settle();
        assertEquals(AccountActivity.class.getName(), phone.topName());
        // The station's action "phone" shows the account screen was opened for phone-number login.
        assertEquals("phone", Router.Account.getAccountStation(phone.top().intent).getAction());

        // the one-tap page itself
        Router.Account.createOneLoginStation().start(phone.top().activity);
        phone.settle();
        assertEquals(AccountActivity.class.getName(), phone.topName());
        // The entry just below the top in history is OneLoginActivity, which shows the one-tap
        // page opened and then handed over to AccountActivity.
        assertEquals(OneLoginActivity.class.getName(), phone.history.get(phone.history.size() - 2).activity.getClass().getName());
    }
}
