/*
 * Sets Logger to print at DEBUG and above and to write through a TextWriter that collects
 * messages, then reads what LogUtil printed back from Robolectric's ShadowLog. It checks that {}
 * placeholders are filled in argument order and that only a line whose first argument is true
 * reaches the writers; tearDown restores the default Logger so other tests do not inherit this
 * setup.
 */
package com.dorrotro.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.dorrotro.lib.log.Writer.TextWriter;
import com.dorrotro.lib.log.printer.LoggerOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUtilTest {

    @After
    public void tearDown() {
        Logger.initDefault(true);
    }

    /**
     * Newest ShadowLog entry under the tag LogUtilTest, the calling class's simple name.
     */
    private static String lastPrinted() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LogUtilTest");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void placeholdersAreFilledInOrderAndOnlyWriteLinesReachWriters() {
        final List<String> written = new ArrayList<>();
        Logger.init(new LoggerOptions.Builder()
                .logLevel(Log.DEBUG)
                .printEnable(true)
                .writeEnable(true)
                .addTextWriter(new TextWriter() {
                    @Override
                    public void write(int level, String message) {
                        written.add(message);
                    }
                })
                .build());

        LogUtil.d("process【{}】start packagename:{} id:{}", "main", "com.example", 7);
        assertEquals("process【main】start packagename:com.example id:7", lastPrinted());
        LogUtil.i("http error errMsg", true);
        // An argument with no placeholder left to fill is appended after a space.
        assertEquals("http error errMsg true", lastPrinted());
        LogUtil.d("{} perms {} {}", "act", new String[]{"a", "b"});
        // An array prints in the [a, b] form, and the third {} has no argument left, so it stays
        // as written.
        assertEquals("act perms [a, b] {}", lastPrinted());
        LogUtil.v("below level {}", 1);
        // VERBOSE is below the DEBUG level, so nothing new is printed and the last line is
        // unchanged.
        assertEquals("act perms [a, b] {}", lastPrinted());
        assertTrue(written.isEmpty());

        LogUtil.e(true, "code:{} msg={}", 401, "auth");
        assertEquals("code:401 msg=auth", lastPrinted());
        assertEquals(1, written.size());
        // Only the suffix is checked: level letter, tag, current thread name and message, after
        // whatever prefix the writer line carries.
        assertTrue(written.get(0), written.get(0).endsWith(" E/LogUtilTest(" + Thread.currentThread().getName() + "): code:401 msg=auth"));
    }
}
