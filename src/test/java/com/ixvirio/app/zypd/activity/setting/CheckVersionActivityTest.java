/*
 * Opens the version check screen by its app link as a logged-in parent, after publishing a release
 * on the server, and checks the result line, the update dialog and the server's call counts. The
 * download is run by building DownloadService from the intent the app started and firing its start
 * commands by hand. The test then waits for the file in VersionUtils.sFile and for the intents the
 * app hands out: first the unknown-sources settings page, then the installer, once installs are
 * allowed and the result is fed back. A third test serves the package in chunks and runs the
 * download after every screen has closed.
 */
package com.ixvirio.app.zypd.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.dorrotro.lib.utils.AppUtils;
import com.ixvirio.app.service.DownloadService;
import com.ixvirio.app.utils.VersionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;

import stub.host.AppDriver;
import stub.server.State;

/** The version check screen (its app link): no newer release; a newer one downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionActivityTest {

    /**
     * A new family, server state and driver for each test.
     */
    private SettingsPhone p;

    @Before
    public void setUp() {
        p = new SettingsPhone();
        p.parentInSettings();
    }

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    private void openVersionCheck() {
        p.open("zypd://mixer.version.check");
        assertEquals(CheckVersionActivity.class.getName(), p.phone.topName());
    }

    private String updateLine() {
        return ((TextView) p.phone.top().activity.findViewById(com.ixvirio.app.R.id.tv_version_update)).getText().toString();
    }

    /** The last intent with this action that the app handed to another app. */
    private Intent handedOut(String action) {
        // Searches from the end so the newest match wins; null when none has been handed out yet,
        // which is what the waitFor conditions poll on.
        for (int i = p.phone.external.size() - 1; i >= 0; i--) {
            if (action.equals(p.phone.external.get(i).getAction())) return p.phone.external.get(i);
        }
        return null;
    }

    @Test
    public void installedVersionIsTheNewest() {
        // Publishing the installed version's own name means nothing newer exists.
        p.server.settings.publish(p.server, AppUtils.getAppVersionName(), 1, "首个版本", true);
        openVersionCheck();
        assertEquals("已经是最新版本", updateLine());
        assertTrue(AppDriver.dialogTexts().isEmpty());
        // Exactly one upgrade check is made for one opening of the screen.
        assertEquals(Integer.valueOf(1), p.server.calls.get("/zypd_mixer/v1/app_ver/upgrade_check_setting"));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws IOException {
        // A version name above the installed one, so the screen offers the update and the dialog
        // lists its notes.
        p.server.settings.publish(p.server, "99.0.0", 9900, "修复了若干问题", false);
        openVersionCheck();
        assertEquals("检测到新版本，点击更新", updateLine());
        assertTrue(AppDriver.dialogTexts().contains("发现新版本 99.0.0"));
        assertTrue(AppDriver.dialogTexts().contains("修复了若干问题"));

        p.phone.click("tv_upgrade_update_action");
        assertEquals("正在下载…", ShadowToast.getTextOfLatestToast());
        // The click only records the service start; Robolectric hands over its intent so the test
        // can create the service and drive it.
        Intent download = shadowOf(p.phone.app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, download).create();
        service.startCommand(0, 1);
        // tapped again while it downloads: the same package is not fetched a second time
        service.startCommand(0, 2);
        assertEquals("已在下载中", ShadowToast.getTextOfLatestToast());

        // the package arrives; this phone first asks the user to allow installing it
        assertTrue(p.phone.waitFor(() -> handedOut(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES) != null, 20000));
        Intent allow = handedOut(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        byte[] served = p.server.settings.packageAt("/download/app/zypd-99.0.0.apk");
        assertArrayEquals(served, Files.readAllBytes(VersionUtils.sFile.toPath()));
        // One request to the package path shows the second start command fetched nothing.
        assertEquals(Integer.valueOf(1), p.server.calls.get("/download/app/zypd-99.0.0.apk"));

        // allowed: the installer is asked to install the downloaded file
        shadowOf(p.phone.app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity screen = p.phone.top().activity;
        // Delivers RESULT_OK for the settings intent to the screen, as returning from that page
        // would.
        shadowOf(screen).receiveResult(allow, Activity.RESULT_OK, null);
        p.phone.settle();
        Intent install = handedOut(Intent.ACTION_VIEW);
        assertNotNull(install);
        // The installer gets a content URI under the app's provider authority with a read grant,
        // not a raw file path.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
        assertEquals("com.zhangyupaidui.app.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void packageSentWithoutItsLengthIsSavedAfterTheUserLeftTheApp() throws IOException {
        State.Release release = p.server.settings.publish(p.server, "99.0.0", 9900, "修复了若干问题", false);
        // The URL flag makes the server stream the package without a length.
        release.url += "?chunked=1";
        openVersionCheck();
        p.phone.click("tv_upgrade_update_action");
        Intent download = shadowOf(p.phone.app).getNextStartedService();

        // the user leaves the app before the download starts
        p.phone.closeAll();
        // Cleared so the wait below is satisfied only by this download's file.
        VersionUtils.sFile = null;
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        assertTrue(p.phone.waitFor(() -> VersionUtils.sFile != null, 20000));
        byte[] served = p.server.settings.packageAt("/download/app/zypd-99.0.0.apk");
        assertArrayEquals(served, Files.readAllBytes(VersionUtils.sFile.toPath()));
    }
}
