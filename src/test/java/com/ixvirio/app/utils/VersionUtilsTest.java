package com.ixvirio.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/** The automatic version check: once the privacy terms are agreed, a release the server pushes is offered. */
@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    private AppDriver phone;

    @After
    public void tearDown() {
        if (phone != null) phone.closeAll();
    }

    @Test
    public void pushedReleaseIsOfferedAtStartAndCanBePutOff() {
        State server = StubServer.reset();
        server.settings.publish(server, "99.0.0", 9900, "修复了若干问题", true);
        server.settings.publish(server, "99.1.0", 9910, "仅在设置中提供", false);
        phone = new AppDriver();
        phone.freshInstall();
        phone.launch();
        phone.settle();
        phone.click("tv_confirm"); // the privacy dialog: 同意
        phone.settle();

        // the automatic check offers the newest release marked to be pushed, not the quiet one
        assertEquals(Integer.valueOf(1), server.calls.get("/zypd_mixer/v1/app_ver/upgrade_check"));
        assertTrue(AppDriver.dialogTexts().contains("发现新版本 99.0.0"));
        assertTrue(AppDriver.dialogTexts().contains("修复了若干问题"));

        phone.click("tv_upgrade_temporary"); // 暂不更新
        assertFalse(phone.shows("tv_upgrade_update_action"));
        assertEquals("com.dorrotro.feature.account.view.activity.LoginActivity", phone.topName());
    }
}
