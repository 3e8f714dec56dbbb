/*
 * Stand-in for the JNI binding of the native lunar calendar (library not available). The
 * conversions are done by ICU4J's ChineseCalendar.
 *
 * Conventions (from LunarUtils): months and days count from 1; a lunar year is numbered by the
 * Gregorian year in which it begins (lunar 2024 month 1 day 1 is 2024-02-10); timestamps are in
 * seconds and are read as a date in the default time zone. Dates are returned packed: day in bits
 * 0-4, month in bits 5-8, year in bits 9-20, leap month flag in bit 21.
 */
package org.dorrotro.tools;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;

public final class LunarJNI {

    /**
     * ChineseCalendar's EXTENDED_YEAR of the lunar year that begins in Gregorian year Y is Y + 2637.
     */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private LunarJNI() {
    }

    public static int solar2Lunar(long timestamp) {
        long day = localEpochDay(timestamp);
        return packLunar(lunarOfEpochDay(day));
    }

    public static int solar2Lunar3(int year, int month, int day) {
        return packLunar(lunarOfEpochDay(epochDay(year, month, day)));
    }

    /**
     * The timestamp's date is read as a lunar date (not a leap month).
     */
    public static int lunar2Solar(long timestamp) {
        int[] date = solarOfEpochDay(localEpochDay(timestamp));
        return lunar2Solar2(date[0], date[1], date[2], false);
    }

    /**
     * A leap month the year doesn't have is read as the ordinary month; a day past the end of the
     * month as its last day.
     */
    public static int lunar2Solar2(int year, int month, int day, boolean leap) {
        ChineseCalendar lunar = lunarCalendar(year, month, day, leap);
        return pack(solarOfEpochDay(epochDayOf(lunar)), false);
    }

    /**
     * @return one-based heavenly stem in the high nibble, one-based earthly branch in the low
     * nibble (甲子 years, e.g. 1984, give 0x11)
     */
    public static int lunarStemBranch2Int(int year) {
        int stem = floorMod(year - 4, 10) + 1;
        int branch = floorMod(year - 4, 12) + 1;
        return (stem << 4) | branch;
    }

    public static boolean solarLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * @return the month that is followed by a leap month in the lunar year, 0 if there is none
     */
    public static int lunarLeapMonth(int year) {
        ChineseCalendar lunar = new ChineseCalendar(TimeZone.GMT_ZONE);
        for (int month = 1; month <= 12; month++) {
            lunar.clear();
            lunar.set(Calendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
            lunar.set(Calendar.MONTH, month - 1);
            lunar.set(ChineseCalendar.IS_LEAP_MONTH, 1);
            lunar.set(Calendar.DAY_OF_MONTH, 1);
            if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 && lunar.get(Calendar.MONTH) == month - 1) {
                return month;
            }
        }
        return 0;
    }

    /**
     * @return days of the lunar year's leap month, 0 if there is none
     */
    public static int lunarLeapMonthDays(int year) {
        int leapMonth = lunarLeapMonth(year);
        if (leapMonth == 0) {
            return 0;
        }
        return monthLength(year, leapMonth, true);
    }

    public static int lunarMonthDays(int year, int month) {
        return monthLength(year, month, false);
    }

    // ---- shared with ReminderJNI ----

    /**
     * Days since 1970-01-01 of the timestamp's date in the default time zone.
     */
    static long localEpochDay(long timestamp) {
        java.util.Calendar local = java.util.Calendar.getInstance();
        local.setTimeInMillis(timestamp * 1000L);
        return epochDay(local.get(java.util.Calendar.YEAR), local.get(java.util.Calendar.MONTH) + 1,
                local.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static long epochDay(int year, int month, int day) {
        GregorianCalendar solar = new GregorianCalendar(TimeZone.GMT_ZONE);
        solar.clear();
        solar.set(year, month - 1, day);
        return toEpochDay(solar.getTimeInMillis());
    }

    static long epochDayOf(Calendar calendar) {
        return toEpochDay(calendar.getTimeInMillis());
    }

    /**
     * @return {year, month, day}
     */
    static int[] solarOfEpochDay(long epochDay) {
        GregorianCalendar solar = new GregorianCalendar(TimeZone.GMT_ZONE);
        solar.setTimeInMillis(epochDay * DAY_MILLIS);
        return new int[]{solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH)};
    }

    static ChineseCalendar lunarOfEpochDay(long epochDay) {
        ChineseCalendar lunar = new ChineseCalendar(TimeZone.GMT_ZONE);
        lunar.setTimeInMillis(epochDay * DAY_MILLIS);
        return lunar;
    }

    /**
     * The lunar date, with a missing leap month read as the ordinary month and the day kept
     * inside the month.
     */
    static ChineseCalendar lunarCalendar(int year, int month, int day, boolean leap) {
        boolean isLeap = leap && lunarLeapMonth(year) == month;
        ChineseCalendar lunar = new ChineseCalendar(TimeZone.GMT_ZONE);
        lunar.clear();
        lunar.set(Calendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        lunar.set(Calendar.MONTH, month - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, isLeap ? 1 : 0);
        lunar.set(Calendar.DAY_OF_MONTH, 1);
        int days = lunar.getActualMaximum(Calendar.DAY_OF_MONTH);
        lunar.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, days)));
        return lunar;
    }

    /**
     * @return {year, month, day, leap (1 or 0)}
     */
    static int[] lunarFields(ChineseCalendar lunar) {
        return new int[]{lunar.get(Calendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET, lunar.get(Calendar.MONTH) + 1,
                lunar.get(Calendar.DAY_OF_MONTH), lunar.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    static int pack(int[] date, boolean flag) {
        return (flag ? 1 << 21 : 0) | ((date[0] & 0xfff) << 9) | ((date[1] & 0xf) << 5) | (date[2] & 0x1f);
    }

    private static int packLunar(ChineseCalendar lunar) {
        int[] fields = lunarFields(lunar);
        return pack(fields, fields[3] == 1);
    }

    private static int monthLength(int year, int month, boolean leap) {
        ChineseCalendar lunar = lunarCalendar(year, month, 1, leap);
        return lunar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static long toEpochDay(long millis) {
        long day = millis / DAY_MILLIS;
        return millis % DAY_MILLIS < 0 ? day - 1 : day;
    }

    private static int floorMod(int value, int divisor) {
        int mod = value % divisor;
        return mod < 0 ? mod + divisor : mod;
    }
}
