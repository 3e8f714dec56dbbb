/*
 * Checks which screen the launcher opens from the saved login state, with the app's real
 * Application class in place. launch() builds LauncherActivity, gives it window focus, and returns
 * the intent it started once it has finished itself. route() turns that intent into an activity
 * class name. oneKeyLogin() calls LoginApi against the stub server to get real login info, which
 * the tests save under sp_login_info before launching. A fresh install leads to LoginActivity and
 * a logged-in account to Home. A new user with a bid goes to the admin-password page, a new user
 * with a blank bid back to login, and a family with a password to the member picker.
 */
package com.dorrotro.feature.launcher.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.repository.entity.news.MobEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/** Where the launcher sends the user once its window shows (the real App of the manifest). */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private AppDriver phone;

    @Before
    public void setUp() {
        StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    /** Starts the launcher as the phone does: the intent of the activity it opens (it finishes). */
    private Intent launch() {
        ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Routing happens once the window gains focus, so without this call the launcher would
        // open nothing.
        c.windowFocusChanged(true);
        assertTrue(c.get().isFinishing());
        // The launcher finishes rather than staying, so its target is read from the intents the
        // application started.
        Intent next = shadowOf(phone.app).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", next);
        return next;
    }

    private String route() {
        return AppDriver.activityName(phone.app, launch());
    }

    /** The carrier's one-key login through the app's LoginApi: the login info it answers. */
    private LoginNewEntity oneKeyLogin(LoginApi api) {
        // The quick verify call uses random hex values and the operator name "CMCC"; its answer
        // supplies the phone and sid used for the login.
        MobEntity phoneProof = phone.await(api.clientQuickVerify(State.randomHex(16), State.randomHex(32), "CMCC"));
        // The remaining login arguments are left as empty strings and 0.
        return phone.await(api.clientLogin(phoneProof.getPhone(), "", "", "", phoneProof.getSid(), 0));
    }

    @Test
    public void freshInstallOpensLogin() {
        assertEquals("com.dorrotro.feature.account.view.activity.LoginActivity", route());
    }

    @Test
    public void loggedInAccountOpensHome() {
        // logged in through the app: privacy agreed, one-key login, admin password set
        phone.logInNewFamily("135790");
        assertTrue(AccountManager.isLogin());
        assertEquals("com.ixvirio.app.zypd.activity.HomeActivity", route());
    }

    @Test
    public void savedNewUserLoginWithBidOpensAdminPassword() {
        LoginNewEntity info = oneKeyLogin(new LoginApi());
        assertTrue(info.isIsNewUser());
        // The login info is stored as Gson JSON under the same key the launcher reads.
        SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(info));
        Intent next = launch();
        assertEquals("com.ixvirio.app.zypd.activity.AdminPsdActivity", AppDriver.activityName(phone.app, next));
        // Beyond the screen, the station must also carry the admin_psd_set action.
        assertEquals("admin_psd_set", Router.Zypd.getAdminPsdActivityStation(next).getAction());
    }

    @Test
    public void savedNewUserLoginWithoutBidOpensLogin() {
        LoginNewEntity info = oneKeyLogin(new LoginApi());
        // A blank bid makes the same new-user info lead back to login instead of the
        // admin-password page.
        info.setBid("");
        SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(info));
        assertEquals("com.dorrotro.feature.account.view.activity.LoginActivity", route());
    }

    @Test
    public void savedUserListOpensMemberPicker() {
        LoginApi api = new LoginApi();
        LoginNewEntity info = oneKeyLogin(api);
        // Setting a password makes the family an existing one, so the next one-key login answers
        // with its member list.
        phone.await(api.loginSetPwd(info.getBid(), "135790"));
        // the next login of that phone lists the family's members
        LoginNewEntity again = oneKeyLogin(api);
        SPTools.getAppSP().put("sp_login_info", AppTools.getGson().toJson(again));
        assertEquals("com.ixvirio.app.zypd.activity.LoginDoUserActivity", route());
    }
}
