/*
 * Converts between solar and lunar dates through native LunarJNI calls that each return one packed
 * int, which these methods unpack into date objects. Bits 0 to 4 hold the day, bits 5 to 8 the
 * month, bits 9 to 20 the year, and for lunar results bit 21 marks a leap month. Each lunar result
 * also gets a stem and branch from a second native lookup on the decoded lunar year. The leap and
 * month-length queries pass straight through to native code.
 */
package com.ixvirio.app.utils.tools;

import android.content.Context;

import com.ixvirio.app.utils.crypto.R;

import org.dorrotro.tools.LunarJNI;

public class LunarUtils {

    public static LunarDate solar2Lunar(long timestamp) {
        // For example, (2023 << 9) | (2 << 5) | 15 unpacks to year 2023, month 2, day 15, and leap
        // stays false because bit 21 is clear.
        int dayMask = LunarJNI.solar2Lunar(timestamp);
        int day = (dayMask & 0x1f);
        int month = ((dayMask >> 5) & 0xf);
        int year = ((dayMask >> 9) & 0xfff);
        boolean leap = (((dayMask >> 21) & 0x1) != 0);
        int stemBranch = LunarJNI.lunarStemBranch2Int(year);
        LunarDate date = new LunarDate(year, month, day);
        // The stem sits in bits 4 and up and the branch in the low four bits, both one-based, so
        // 0x23 gives stem index 1 and branch index 2.
        date.setStem((stemBranch >> 4) - 1);
        date.setBranch((stemBranch & 0xf) - 1);
        date.setLeapMonth(leap);
        // Only this overload records the timestamp; the year, month and day overload never calls
        // setTimestamp.
        date.setTimestamp(timestamp);
        return date;
    }

    public static LunarDate solar2Lunar(int year, int month, int day) {
        int dayMask = LunarJNI.solar2Lunar3(year, month, day);
        int lunarDay = (dayMask & 0x1f);
        int lunarMonth = ((dayMask >> 5) & 0xf);
        int lunarYear = ((dayMask >> 9) & 0xfff);
        boolean leap = (((dayMask >> 21) & 0x1) != 0);
        // The stem and branch lookup takes the decoded lunar year, not the solar year argument
        // passed in.
        int stemBranch = LunarJNI.lunarStemBranch2Int(lunarYear);
        LunarDate date = new LunarDate(lunarYear, lunarMonth, lunarDay);
        date.setStem((stemBranch >> 4) - 1);
        date.setBranch((stemBranch & 0xf) - 1);
        date.setLeapMonth(leap);
        return date;
    }

    public static SolarDate lunar2Solar(long timestamp) {
        int dateMask = LunarJNI.lunar2Solar(timestamp);
        int day = (dateMask & 0x1f);
        int month = ((dateMask >> 5) & 0xf);
        int year = ((dateMask >> 9) & 0xfff);
        // Solar results carry no leap flag, so any bits above 20 are ignored.
        return new SolarDate(year, month, day);
    }

    public static SolarDate lunar2Solar(int year, int month, int day, boolean leap) {
        int dateMask = LunarJNI.lunar2Solar2(year, month, day, leap);
        int solarDay = (dateMask & 0x1f);
        int solarMonth = ((dateMask >> 5) & 0xf);
        int solarYear = ((dateMask >> 9) & 0xfff);
        return new SolarDate(solarYear, solarMonth, solarDay);
    }

    public static String lunarStemBranch(Context context, int year) {
        int stemBranch = LunarJNI.lunarStemBranch2Int(year);
        String[] stemArray = context.getResources().getStringArray(R.array.stems);
        String[] branchArray = context.getResources().getStringArray(R.array.branches);
        // The zero-based indices pick entries from the two resource arrays, joined with no
        // separator; an index past an array's end throws ArrayIndexOutOfBoundsException.
        return stemArray[(stemBranch >> 4) - 1] + branchArray[(stemBranch & 0xf) - 1];
    }

    public static boolean solarLeapYear(int year) {
        return LunarJNI.solarLeapYear(year);
    }

    public static int lunarLeapMonth(int year) {
        return LunarJNI.lunarLeapMonth(year);
    }

    public static int lunarLeapMonthDays(int year) {
        return LunarJNI.lunarLeapMonthDays(year);
    }

    public static int lunarMonthDays(int year, int month) {
        return LunarJNI.lunarMonthDays(year, month);
    }
}
