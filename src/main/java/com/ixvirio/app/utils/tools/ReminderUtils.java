/*
 * Wraps native ReminderJNI calls that work out day differences and next reminder days or times,
 * each taking a flag for lunar or solar reckoning. Callers pass the reminder time first and the
 * current time second, and the wrappers swap that order for the native calls.
 */
package com.ixvirio.app.utils.tools;

import org.dorrotro.tools.ReminderJNI;

public class ReminderUtils {

    public static int getDiffDayFromNow(long reminderTs, long nowTs, boolean isLunar) {
        // The native call takes now before the reminder timestamp, the reverse of this method's
        // parameters.
        return ReminderJNI.diffDays(nowTs, reminderTs, isLunar);
    }

    public static SolarDate getDiffDateFromNow(long reminderTs, long nowTs, boolean isLunar) {
        int dateMask = ReminderJNI.diffDate(nowTs, reminderTs, isLunar);
        // The result uses the packed year, month and day layout, with bit 21 marking the reminder
        // as past.
        boolean isPast = ((dateMask >> 21) & 0x01) != 0;
        // Year comes from bits 9 to 20, month from bits 5 to 8 and day from bits 0 to 4.
        SolarDate date = new SolarDate((dateMask >> 9) & 0xfff, (dateMask >> 5) & 0xf, dateMask & 0x1f);
        date.setPast(isPast);
        return date;
    }

    public static int getNextRemindDaysByWeek(long nextTs, boolean isLunar) {
        return ReminderJNI.getNextRemindDaysByWeek(nextTs, isLunar);
    }

    public static long getNextRemindTimeByWeek(long nextTs, boolean isLunar) {
        return ReminderJNI.getNextRemindTimeByWeek(nextTs, isLunar);
    }

    public static int getNextRemindDaysByMonth(long nextTs, boolean isLunar) {
        return ReminderJNI.getNextRemindDaysByMonth(nextTs, isLunar);
    }

    public static long getNextRemindTimeByMonth(long nextTs, boolean isLunar) {
        return ReminderJNI.getNextRemindTimeByMonth(nextTs, isLunar);
    }

    public static int getNextRemindDaysByYear(long nextTs, boolean isLunar) {
        return ReminderJNI.getNextRemindDaysByYear(nextTs, isLunar);
    }

    public static long getNextRemindTimeByYear(long nextTs, boolean isLunar) {
        return ReminderJNI.getNextRemindTimeByYear(nextTs, isLunar);
    }
}
