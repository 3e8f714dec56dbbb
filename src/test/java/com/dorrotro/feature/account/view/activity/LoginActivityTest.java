/*
 * Covers the first start's privacy dialog and the login screen's entry points, using AppDriver
 * screens and stub server state. firstStart() launches the app, checks the login screen shows the
 * agreement text, and answers the dialog with the given button. The tests check that agreeing is
 * stored and grants the Mob policy, and that refusing closes the app. They also check that a login
 * waits for the agreement box, that one-tap logs in the carrier's number, and that WeChat without
 * its client only shows a toast.
 */
package com.dorrotro.feature.account.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.dorrotro.common.tools.SPTools;
import com.mob.MobSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/** The first start's privacy agreement and the login screen: agreement box, one-tap, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String LOGIN = LoginActivity.class.getName();
    /**
     * The one-tap SDK's own login page, which the tests tell apart from the app's screens by this
     * class name.
     */
    private static final String OAUTH = "com.mob.secverify.ui.component.OAuthPageActivity";

    private AppDriver phone;
    private State server;

    @Before
    public void setUp() {
        server = StubServer.reset();
        // a fresh install: nothing agreed to yet
        MobSDK.submitPolicyGrantResult(false);
        phone = new AppDriver();
        phone.freshInstall();
    }

    @After
    public void tearDown() {
        phone.closeAll();
        phone.freshInstall();
    }

    /** The launcher's login screen, its privacy dialog answered with idName. */
    private void firstStart(String idName) {
        phone.launch();
        phone.settle();
        assertEquals(LOGIN, phone.topName());
        assertTrue(AppDriver.texts(phone.top().activity).contains("用户协议与隐私政策"));
        phone.click(idName);
        phone.settle();
    }

    /**
     * Searches the whole stack, not just the top, so it also finds a page left under other
     * screens.
     */
    private boolean showing(String activity) {
        for (AppDriver.Screen s : phone.stack) {
            if (s.activity.getClass().getName().equals(activity)) return true;
        }
        return false;
    }

    @Test
    public void agreeingIsRememberedAndStartsTheSdks() {
        firstStart("tv_confirm");
        // The flag defaults to true, so false can only come from the app having stored the
        // agreement.
        assertFalse(SPTools.getAppSP().getBoolean("privacy_protocol_show", true));
        assertTrue(MobSDK.isPolicyGranted());

        // the next start asks no more
        phone.launch();
        phone.settle();
        assertEquals(LOGIN, phone.topName());
        // tv_message belongs to the privacy dialog, so its absence shows the dialog was not shown
        // again.
        assertFalse(phone.shows("tv_message"));
    }

    @Test
    public void disagreeingClosesTheApp() {
        firstStart("tv_cancel");
        assertTrue(SPTools.getAppSP().getBoolean("privacy_protocol_show", true));
        assertFalse(MobSDK.isPolicyGranted());
        // No screen is left at all after refusing.
        assertNull(phone.topName());
    }

    @Test
    public void loginWaitsForTheAgreementBox() {
        firstStart("tv_confirm");
        phone.click("cl_login_wechat");
        // the box unticked: the app asks again; 不同意 leaves everything as it was
        assertTrue(AppDriver.texts(phone.top().activity).contains("用户协议及隐私保护"));
        phone.click("tv_cancel");
        phone.settle();
        assertFalse(((CheckBox) phone.view("checkbox")).isChecked());
        // No toast shows that no login was started.
        assertNull(ShadowToast.getLatestToast());

        // 同意 ticks the box and goes on with the login tapped
        phone.click("cl_login_wechat");
        phone.click("tv_confirm");
        assertTrue(((CheckBox) phone.view("checkbox")).isChecked());
        // The WeChat attempt ends with a toast that comes asynchronously, so the test waits up to
        // 10000 ms for it.
        assertTrue(phone.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
    }

    @Test
    public void oneTapLogsTheSimNumberIn() {
        firstStart("tv_confirm");
        phone.click("checkbox");
        phone.click("cl_login_phone");
        phone.settle();
        assertEquals(OAUTH, phone.topName());
        // the page's own agreement first
        phone.click("sec_verify_page_login_login_btn");
        assertEquals("请勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // Tapping with the page's own box unticked must not reach the quick-verify request.
        assertNull(server.calls.get("/zypd_user/v1/sms/client_quick_verify"));

        phone.click("sec_verify_page_one_key_login_checkbox");
        phone.click("sec_verify_page_login_login_btn");
        phone.settle();
        assertEquals("com.ixvirio.app.zypd.activity.AdminPsdActivity", phone.topName());
        // After the login the one-tap page must be gone from the stack, not merely covered.
        assertFalse(showing(OAUTH));
        // The account is created for the stub's carrier number, the one the one-tap flow reports.
        assertTrue(server.familyByPhone(server.carrierPhone).isNew());
    }

    @Test
    public void weChatWithoutItsClientSaysSo() {
        firstStart("tv_confirm");
        phone.click("checkbox");
        phone.click("cl_login_wechat");
        String text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
        assertTrue(phone.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
        phone.settle();
        assertEquals(LOGIN, phone.topName());
        // No login request is made when the WeChat client is missing.
        assertNull(server.calls.get("/zypd_user/v1/login/do"));
    }
}
