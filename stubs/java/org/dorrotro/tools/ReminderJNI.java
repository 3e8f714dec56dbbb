/*
 * Stand-in for the JNI binding of the native reminder date maths (library not available). The
 * calendar work is done by ICU4J (ChineseCalendar for lunar reminders) through LunarJNI.
 *
 * Timestamps are in seconds and are read as dates in the default time zone. A reminder repeats
 * from its own date (nextTs) onwards: weekly, monthly (same day of the month; lunar: of the lunar
 * month, leap months counted) or yearly (same month and day; lunar: same lunar month, the leap
 * month when that year has it). A day the month lacks becomes the month's last day.
 */
package org.dorrotro.tools;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;

public final class ReminderJNI {

    private static final int WEEK = 0;
    private static final int MONTH = 1;
    private static final int YEAR = 2;

    private ReminderJNI() {
    }

    /**
     * @return days from now's date to the reminder's date, negative when the reminder is earlier
     * (days are the same in both calendars)
     */
    public static int diffDays(long nowTs, long reminderTs, boolean isLunar) {
        return (int) (LunarJNI.localEpochDay(reminderTs) - LunarJNI.localEpochDay(nowTs));
    }

    /**
     * @return years, months and days between the two dates, counted in the lunar or the Gregorian
     * calendar, packed like LunarJNI's dates, with bit 21 set when the reminder is earlier than now
     */
    public static int diffDate(long nowTs, long reminderTs, boolean isLunar) {
        long now = LunarJNI.localEpochDay(nowTs);
        long reminder = LunarJNI.localEpochDay(reminderTs);
        boolean past = reminder < now;
        long from = Math.min(now, reminder);
        long to = Math.max(now, reminder);
        Calendar calendar = isLunar ? LunarJNI.lunarOfEpochDay(from) : gregorianOfEpochDay(from);
        java.util.Date end = new java.util.Date(gregorianOfEpochDay(to).getTimeInMillis());
        int years = calendar.fieldDifference(end, Calendar.EXTENDED_YEAR);
        int months = calendar.fieldDifference(end, Calendar.MONTH);
        int days = calendar.fieldDifference(end, Calendar.DAY_OF_MONTH);
        return LunarJNI.pack(new int[]{years, months, days}, past);
    }

    public static int getNextRemindDaysByWeek(long nextTs, boolean isLunar) {
        return daysUntil(nextDay(nextTs, WEEK, isLunar));
    }

    public static long getNextRemindTimeByWeek(long nextTs, boolean isLunar) {
        return timeOf(nextDay(nextTs, WEEK, isLunar), nextTs);
    }

    public static int getNextRemindDaysByMonth(long nextTs, boolean isLunar) {
        return daysUntil(nextDay(nextTs, MONTH, isLunar));
    }

    public static long getNextRemindTimeByMonth(long nextTs, boolean isLunar) {
        return timeOf(nextDay(nextTs, MONTH, isLunar), nextTs);
    }

    public static int getNextRemindDaysByYear(long nextTs, boolean isLunar) {
        return daysUntil(nextDay(nextTs, YEAR, isLunar));
    }

    public static long getNextRemindTimeByYear(long nextTs, boolean isLunar) {
        return timeOf(nextDay(nextTs, YEAR, isLunar), nextTs);
    }

    /**
     * @return the epoch day of the first repetition on or after today
     */
    private static long nextDay(long nextTs, int period, boolean isLunar) {
        long first = LunarJNI.localEpochDay(nextTs);
        long today = LunarJNI.localEpochDay(System.currentTimeMillis() / 1000L);
        if (first >= today) {
            return first;
        }
        long behind = today - first;
        if (period == WEEK) {
            return first + (behind + 6) / 7 * 7;
        }
        // start a little before the estimated count of periods and step forward
        int step = period == MONTH ? (int) (behind / 31) : (int) (behind / 385);
        long day = repetition(first, period, isLunar, step);
        while (day < today) {
            step++;
            day = repetition(first, period, isLunar, step);
        }
        return day;
    }

    /**
     * @return the epoch day of the reminder's count-th repetition after its first date
     */
    private static long repetition(long first, int period, boolean isLunar, int count) {
        if (isLunar) {
            ChineseCalendar lunar = LunarJNI.lunarOfEpochDay(first);
            if (period == MONTH) {
                lunar.add(Calendar.MONTH, count);
                return LunarJNI.epochDayOf(lunar);
            }
            int[] date = LunarJNI.lunarFields(lunar);
            return LunarJNI.epochDayOf(LunarJNI.lunarCalendar(date[0] + count, date[1], date[2], date[3] == 1));
        }
        GregorianCalendar solar = gregorianOfEpochDay(first);
        solar.add(period == MONTH ? Calendar.MONTH : Calendar.YEAR, count);
        return LunarJNI.epochDayOf(solar);
    }

    private static int daysUntil(long day) {
        return (int) (day - LunarJNI.localEpochDay(System.currentTimeMillis() / 1000L));
    }

    /**
     * @return the timestamp of the day at the reminder's time of day, in seconds
     */
    private static long timeOf(long day, long nextTs) {
        java.util.Calendar reminder = java.util.Calendar.getInstance();
        reminder.setTimeInMillis(nextTs * 1000L);
        int[] date = LunarJNI.solarOfEpochDay(day);
        reminder.set(date[0], date[1] - 1, date[2]);
        return reminder.getTimeInMillis() / 1000L;
    }

    private static GregorianCalendar gregorianOfEpochDay(long epochDay) {
        GregorianCalendar solar = new GregorianCalendar(TimeZone.GMT_ZONE);
        solar.setTimeInMillis(epochDay * 24L * 60 * 60 * 1000);
        return solar;
    }
}
