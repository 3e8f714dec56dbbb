/*
 * Tests the settings list, with a fresh SettingsPhone for each test and the login chosen by the
 * test. Logout ends the server session and leaves only the login screen; a release build hides the
 * debug rows; a child member gets a toast instead of the account screen. The cache test writes
 * files into the internal and external cache directories and a key into the app cache. It then
 * posts the same CacheEvent calls the debug row would, waits for ClearCacheResultEvent on a
 * registered listener, and compares byte totals measured by a recursive walk.
 */
package com.ixvirio.app.zypd.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.event.CacheEvent;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.ixvirio.app.zypd.event.ClearCacheResultEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.host.AppDriver;

/** The settings list: logging out, the rows a release build shows and who may open them, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsPhone p;

    @Before
    public void setUp() {
        // No one is logged in here; each test picks the member who enters settings.
        p = new SettingsPhone();
    }

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        p.parentInSettings();
        // One session exists before logging out, so the empty set below shows this one was ended.
        assertEquals(1, p.server.sessions.size());
        p.phone.click("btn_logout");
        assertTrue(AppDriver.dialogTexts().contains("确定退出当前账号吗？"));
        p.phone.click("tv_confirm");
        p.phone.settle();

        assertEquals("com.dorrotro.feature.account.view.activity.LoginActivity", p.phone.topName());
        // Only the login screen remains, so Back cannot return to a logged-in screen.
        assertEquals(1, p.phone.stack.size());
        assertFalse(AccountManager.isLogin());
        assertTrue(p.server.sessions.isEmpty());
        assertEquals(Integer.valueOf(1), p.server.calls.get("/zypd_user/v1/config/logout"));
    }

    @Test
    public void releaseBuildShowsNoDebugRows() {
        p.parentInSettings();
        List<String> texts = AppDriver.texts(p.phone.top().activity);
        assertTrue(texts.toString(), texts.contains("账号与安全"));
        assertTrue(texts.toString(), texts.contains("检查新版本"));
        assertFalse(texts.contains("清除本地缓存"));
        assertFalse(texts.contains("测试环境"));
    }

    @Test
    public void accountAndSecurityIsForTheAdminOnly() {
        // The child logs in instead of the parent, to test the admin-only guard.
        p.inSettings(SettingsPhone.CHILD);
        p.phone.tapText("账号与安全");
        assertEquals("仅限管理员操作", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the settings list on top.
        assertEquals(SettingsActivity.class.getName(), p.phone.topName());
    }

    /** What the (debug builds') clear-cache row posts, on this build's caches. */
    @Test
    public void clearCacheEmptiesTheDiskCaches() throws IOException {
        p.parentInSettings();
        // 64 KiB under cache/img plus 32 KiB in the external cache gives the 96 KiB floor checked
        // below.
        File internal = plant(new File(p.phone.app.getCacheDir(), "img"), 64 * 1024);
        File external = plant(p.phone.app.getExternalCacheDir(), 32 * 1024);
        AppTools.getAppCache().put("settings_test", "cached");
        long before = size(p.phone.app.getCacheDir()) + size(p.phone.app.getExternalCacheDir());
        assertTrue(before >= 96 * 1024);

        AtomicBoolean cleared = new AtomicBoolean();
        // Registered before the posts, so the end of the background disk clear sets the flag.
        ClearCacheResultEvent listener = () -> cleared.set(true);
        EventBus.register(listener);
        try {
            SettingsActivity settings = (SettingsActivity) p.phone.top().activity;
            // The memory clear is posted on the main thread and the disk clear in the background;
            // the wait allows up to 10000 ms.
            EventBus.postMain(CacheEvent.class).onClearMemory(settings);
            EventBus.postAsync(CacheEvent.class).onClearDisk(settings);
            assertTrue(p.phone.waitFor(cleared::get, 10000));
        } finally {
            // Unregistered in finally, so a failed wait leaves no listener behind for later tests
            // in the same JVM.
            EventBus.unregister(listener);
        }

        long after = size(p.phone.app.getCacheDir()) + size(p.phone.app.getExternalCacheDir());
        System.out.println("cache before " + before + " bytes, after " + after + " bytes");
        assertFalse(internal.exists());
        assertFalse(external.exists());
        // Only a shrinking total is required, not zero, beyond the two planted files that must be
        // gone.
        assertTrue(after < before);
        // The default "" comes back once the key has been cleared.
        assertEquals("", AppTools.getAppCache().getString("settings_test", ""));
    }

    private static File plant(File dir, int bytes) throws IOException {
        // The result of mkdirs is ignored, so an existing directory is fine; the file is the given
        // number of zero bytes.
        dir.mkdirs();
        File f = new File(dir, "planted.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    private static long size(File f) {
        // getExternalCacheDir can return null when shared storage is unavailable; that counts as 0
        // bytes.
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long n = 0;
        // listFiles returns null on an I/O error, and that directory then adds nothing.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) n += size(c);
        }
        return n;
    }
}
