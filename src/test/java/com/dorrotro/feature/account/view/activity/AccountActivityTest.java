/*
 * Walks the phone-number login from a fresh install to the next screen, with the stub server's
 * State used both to seed families and to inspect what happened. askCode() goes through privacy
 * consent, the one-tap page and the number field, then asks for a code. typeCode() fills the four
 * code boxes and settles. The tests cover a new number landing on the admin-password page and a
 * known family going through the member picker to Home. They also cover wrong or expired codes
 * being refused with no login call, resending only after the countdown, and a code sent through
 * the SMS SDK.
 */
package com.dorrotro.feature.account.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.tools.SPTools;
import com.mob.MobSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/** Phone login: the number typed, the SMS code typed, the login's next screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private static final String PHONE = "13912345678";
    private static final String ACCOUNT = AccountActivity.class.getName();

    private AppDriver phone;
    private State server;

    @Before
    public void setUp() {
        // reset() returns the server state that the tests later seed and query.
        server = StubServer.reset();
        // Marks the SDK policy as not granted, as on a fresh install, so askCode meets the privacy
        // dialog first.
        MobSDK.submitPolicyGrantResult(false);
        phone = new AppDriver();
        phone.freshInstall();
    }

    @After
    public void tearDown() {
        phone.closeAll();
        phone.freshInstall();
    }

    /**
     * First start to the code page: privacy agreed, agreement ticked, the one-tap page's "其他手机号码登录"
     * (its agreement ticked), the number typed and the code asked for.
     */
    private void askCode() {
        phone.launch();
        phone.settle();
        phone.click("tv_confirm");
        phone.click("checkbox");
        phone.click("cl_login_phone");
        phone.settle();
        phone.click("sec_verify_page_one_key_login_checkbox");
        phone.click("tv_other_login");
        phone.settle();
        assertEquals(ACCOUNT, phone.topName());
        // the code's format check: the button waits for 11 digits
        phone.type("edit_phone", PHONE.substring(0, 10));
        assertFalse(phone.view("bt_login").isEnabled());
        phone.type("edit_phone", PHONE);
        assertTrue(phone.view("bt_login").isEnabled());
        phone.click("bt_login");
        phone.settle();
        assertTrue(phone.shows("edit_code1"));
    }

    private void typeCode(String code) {
        // Each of the four boxes edit_code1 to edit_code4 takes one character, so the code must
        // have at least four.
        for (int i = 0; i < 4; i++) phone.type("edit_code" + (i + 1), code.substring(i, i + 1));
        phone.settle();
    }

    @Test
    public void newPhoneLogsInAndSetsTheAdminPassword() {
        askCode();
        // smsCode returns the code the stub server issued for this number.
        typeCode(phone.smsCode(PHONE));

        assertEquals("com.ixvirio.app.zypd.activity.AdminPsdActivity", phone.topName());
        State.Family f = server.familyByPhone(PHONE);
        assertTrue(f.isNew());
        // The login info saved in preferences must refer to the new family's bid.
        assertTrue(SPTools.getAppSP().getString("sp_login_info").contains(f.bid));
    }

    @Test
    public void knownPhoneLogsInAsThePickedMember() {
        State.Family f = server.newFamily(PHONE);
        server.setPassword(f, "135790");
        State.User child = server.addChild(f, "小明");
        askCode();
        typeCode(phone.smsCode(PHONE));

        assertEquals("com.ixvirio.app.zypd.activity.LoginDoUserActivity", phone.topName());
        phone.tapText("小明");
        assertEquals("com.ixvirio.app.zypd.activity.HomeActivity", phone.topName());
        assertEquals(child.uid, AccountManager.getAccount().getUid());
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() {
        askCode();
        String code = phone.smsCode(PHONE);
        // Adds one to the code modulo 10000 and pads it to four digits, so the result always
        // differs. For example, 0427 gives 0428, and 9999 gives 10000 % 10000 = 0, printed as
        // 0000.
        typeCode(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));

        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // After a refusal the first box is emptied again.
        assertEquals("", ((EditText) phone.view("edit_code1")).getText().toString());
        assertEquals(ACCOUNT, phone.topName());

        // the right code, once it has run out
        server.settings.codes.get(PHONE + ":0").expiresAt = System.currentTimeMillis() / 1000 - 1;
        typeCode(code);
        assertEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast());
        assertEquals(ACCOUNT, phone.topName());
        // Neither refusal may reach the login call or create a family for the number.
        assertNull(server.calls.get("/zypd_user/v1/login/do"));
        assertNull(server.familyByPhone(PHONE));
    }

    @Test
    public void resendWaitsForTheCountdownAndOnlyTheNewCodeLogsIn() {
        askCode();
        String first = phone.smsCode(PHONE);
        TextView resend = (TextView) phone.view("tv_resend");
        // While the countdown runs, the resend field shows its remaining seconds through the hint.
        assertTrue(resend.getHint().toString().endsWith("秒后重新获取"));
        phone.click("tv_resend");
        // A tap during the countdown sends nothing, so the count stays at the single request made
        // by askCode.
        assertEquals(1, (int) server.calls.get("/zypd_user/v1/sms/get_verify_code"));

        // a minute later (the server's clock too)
        server.settings.codes.get(PHONE + ":0").sentAt -= 60;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", resend.getText().toString());
        phone.click("tv_resend");
        phone.settle();
        assertEquals(2, (int) server.calls.get("/zypd_user/v1/sms/get_verify_code"));
        String second = phone.smsCode(PHONE);
        // Two codes can come out equal; the old code's refusal is only checked when they differ.
        if (!second.equals(first)) {
            typeCode(first);
            assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        }
        typeCode(second);
        assertEquals("com.ixvirio.app.zypd.activity.AdminPsdActivity", phone.topName());
    }

    @Test
    public void codeTextedByTheSmsSdkLogsIn() {
        // the server hands sending to the app's SMS SDK
        server.signin.smsPlatform = 1;
        askCode();
        typeCode(phone.smsCode(PHONE));

        assertEquals("com.ixvirio.app.zypd.activity.AdminPsdActivity", phone.topName());
        assertTrue(server.familyByPhone(PHONE).isNew());
    }
}
