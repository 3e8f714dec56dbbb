/*
 * Turns a Unix timestamp given in seconds into a short display string whose pattern depends on how
 * close the moment is to now: clock time for today, month and day within the current year, and the
 * full date otherwise.
 */
package com.ixvirio.app.zypd.util;

import android.text.format.DateUtils;

import com.ixvirio.app.utils.extras.CalendarUtil;

import java.util.Calendar;

public class ZpUtils {

    /**
     * 时间戳格式化
     *
     * @param timestamp (秒,unix时间戳)
     */
    public static String timestampFormat(long timestamp) {

        Calendar nowcalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Seconds are scaled to milliseconds for Calendar and DateUtils; for example, 60 becomes
        // 60000.
        long millTime = timestamp * 1000;
        calendar.setTimeInMillis(millTime);
        nowcalendar.setTimeInMillis(System.currentTimeMillis());
        if (DateUtils.isToday(millTime)) {
            return CalendarUtil.getDateString(calendar, "HH:mm");
        } else {
            // Only the calendar year is compared, so a moment from yesterday or from next month
            // still shows as MM/dd.
            if (nowcalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                return CalendarUtil.getDateString(calendar, "MM/dd");
            } else {
                return CalendarUtil.getDateTimeString(calendar, "yyyy/MM/dd");
            }
        }
    }

}
