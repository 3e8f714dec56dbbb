/*
 * Checks solar-to-lunar conversion in LunarUtils around the 2024 lunar new year and across the
 * 2023 leap month, along with the leap-month and month-length lookups.
 */
package com.ixvirio.app.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LunarUtilsTest {

    /**
     * clear() drops every field, milliseconds included, before the date is set; the month is taken
     * 1-based and turned into Calendar's 0-based month, and dividing by 1000 gives the seconds
     * that solar2Lunar(long) is passed here.
     */
    private static long noon(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    @Test
    public void lunarNewYearAndLeapMonthFallOnTheirDays() {
        // 2024-02-10 is lunar 2024 (甲辰) month 1 day 1; the day before still belongs to 2023 (癸卯)
        LunarDate newYear = LunarUtils.solar2Lunar(noon(2024, 2, 10));
        // Stem and branch are indexes: 0 with 4 is the pair lunarStemBranch names 甲辰 below.
        assertEquals(0, newYear.getStem());
        assertEquals(4, newYear.getBranch());
        assertFalse(newYear.isLeapMonth());
        LunarDate eve = LunarUtils.solar2Lunar(noon(2024, 2, 9));
        assertEquals(9, eve.getStem());
        assertEquals(3, eve.getBranch());
        assertEquals("甲辰", LunarUtils.lunarStemBranch(RuntimeEnvironment.getApplication(), 2024));

        // lunar 2023 has a leap second month: 2023-03-22 to 2023-04-19 (29 days)
        assertEquals(2, LunarUtils.lunarLeapMonth(2023));
        assertEquals(29, LunarUtils.lunarLeapMonthDays(2023));
        assertEquals(0, LunarUtils.lunarLeapMonth(2024));
        // This overload of solar2Lunar takes year, month and day directly; the first and last leap
        // days and the day after test both edges of the leap month.
        assertTrue(LunarUtils.solar2Lunar(2023, 3, 22).isLeapMonth());
        assertTrue(LunarUtils.solar2Lunar(2023, 4, 19).isLeapMonth());
        assertFalse(LunarUtils.solar2Lunar(2023, 4, 20).isLeapMonth());
        // Month 1 of lunar 2024 is short at 29 days and month 2 is long at 30.
        assertEquals(29, LunarUtils.lunarMonthDays(2024, 1));
        assertEquals(30, LunarUtils.lunarMonthDays(2024, 2));
    }
}
