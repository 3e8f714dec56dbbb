/*
 * Robolectric tests that open the about page and the debug screen by their app links, starting
 * from a fresh install's launcher. Each test resets the server, launches the app, records the
 * login screen's name, opens a link through Router, and checks that back returns to that screen.
 */
package com.ixvirio.app.zypd.mixer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrotro.common.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.StubServer;

/** The about page and the debug screen, by their app links, in this release build. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AppDriver phone;
    private String login;

    /** The launcher of a fresh install: the login screen. */
    @Before
    public void setUp() {
        // Clears server state left by earlier tests.
        StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
        phone.launch();
        phone.settle();
        // Saved so each test can check that back leads to this same screen.
        login = phone.topName();
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    private void open(String uri) {
        try {
            // Any failure to build or start the link is rethrown with the link in its message.
            Router.createStationWithUri(uri).start(phone.top().activity);
        } catch (Exception e) {
            throw new IllegalStateException("the app has no link " + uri, e);
        }
        phone.settle();
    }

    @Test
    public void aboutHidesTheDeveloperRows() {
        open("zypd://mixer.about.index");
        assertEquals(AboutActivity.class.getName(), phone.topName());
        // Neither developer row is shown on the about page.
        assertFalse(phone.shows("rl_develop_debug"));
        assertFalse(phone.shows("rl_develop_page"));
        phone.click("iv_back");
        phone.settle();
        assertEquals(login, phone.topName());
    }

    @Test
    public void debugLinksOpenTheDebugScreen() {
        // the developer page's link and the old debug link both lead to it
        for (String link : new String[]{"zypd://mixer.develop.debug", "zypd://ixvirio.common.Debug"}) {
            // Back returns to the login screen at the end of each pass, so both links open from
            // the same start.
            open(link);
            assertEquals(DevelopDebugActivity.class.getName(), phone.topName());
            assertTrue(AppDriver.texts(phone.top().activity).contains("开发调试"));
            phone.click("iv_back");
            phone.settle();
            assertEquals(login, phone.topName());
        }
    }
}
