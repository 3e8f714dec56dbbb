package com.dorrotro.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

// App (the manifest's application) needs most of the app; these helpers only need an Application.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsStorageTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    /** SPTools.getAppSP()/getUserSP() and AccountManager use SPUtils like this. */
    @Test
    public void spRoundTrip() {
        SPUtils sp = SPUtils.getInstance("zypd");
        sp.put("sp_login_info", "{\"uid\":7}");
        sp.put("privacy_protocol_show", false, true);
        sp.put("app_adjust_ts", 12L);
        // HomeShopFragment puts the server's timestamp and reads it back with getLong.
        sp.put("shop_tab_update_time", 1700000000);
        assertEquals("{\"uid\":7}", SPUtils.getInstance("zypd").getString("sp_login_info"));
        assertFalse(sp.getBoolean("privacy_protocol_show", true));
        assertEquals(12L, sp.getLong("app_adjust_ts", 0));
        assertEquals(1700000000L, sp.getLong("shop_tab_update_time"));
        // 1-arg getters of absent keys
        assertEquals("", sp.getString("absent"));
        assertFalse(sp.getBoolean("absent"));
        assertEquals(-1L, sp.getLong("absent"));
        sp.remove("sp_login_info", true);
        assertEquals("", sp.getString("sp_login_info"));
        // another file keeps its own keys
        assertEquals(-1, SPUtils.getInstance("account").getInt("app_adjust_ts", -1));
    }

    /** App/ApplicationEventImpl keep the environment choice and AccountManager the ".a" file like this. */
    @Test
    public void fileRoundTrip() {
        File base = new File(app.getCacheDir(), "base");
        String env = base.getAbsolutePath() + File.separator + "environment";
        assertNull(FileIOUtils.readFile2String(env));
        assertTrue(FileIOUtils.writeFileFromBytesByStream(env, Integer.toString(2).getBytes()));
        assertEquals(Integer.valueOf(2), Integer.valueOf(FileIOUtils.readFile2String(env)));

        File history = new File(new File(base, "ext"), ".a");
        assertTrue(FileIOUtils.writeFileFromString(history, "第一行\n"));
        assertTrue(FileIOUtils.writeFileFromString(history, "令牌"));
        assertEquals("令牌", FileIOUtils.readFile2String(history));
        assertEquals(6, FileIOUtils.readFile2BytesByStream(history.getPath()).length);
        assertFalse(FileIOUtils.writeFileFromString(base, "x"));
    }

    /** App.onCreate(processName) switches on this name. */
    @Test
    public void mainProcessName() {
        assertEquals("com.zhangyupaidui.app", ProcessUtils.getCurrentProcessName());
        assertTrue(ProcessUtils.isMainProcess());
    }
}
