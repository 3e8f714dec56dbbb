/*
 * Checks per-key timing in TimeIntervalUtil: a key never recorded counts as over its interval,
 * recordLast makes that key not over for a day while other keys stay over, and resetLast clears
 * the record.
 */
package com.ixvirio.app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeIntervalUtilTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the L suffix keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void dailyCheckRunsOnceAndAgainAfterAnUpdate() {
        // VersionUtils.whetherCheckUpdateVer: at most one automatic check a day;
        // ApplicationEventImpl.onApplicationUpdate resets the interval
        assertTrue(TimeIntervalUtil.isOverInterval("version_auto_check", DAY));
        TimeIntervalUtil.recordLast("version_auto_check");
        assertFalse(TimeIntervalUtil.isOverInterval("version_auto_check", DAY));
        assertTrue(TimeIntervalUtil.isOverInterval("other_action", DAY));

        // resetLast takes no key, and after it version_auto_check counts as over its interval
        // again.
        TimeIntervalUtil.resetLast();
        assertTrue(TimeIntervalUtil.isOverInterval("version_auto_check", DAY));
    }
}
