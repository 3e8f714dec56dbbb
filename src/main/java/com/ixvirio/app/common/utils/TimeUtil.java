/*
 * Converts second-based timestamps and durations into display strings: relative ages such as
 * minutes or days ago from string resources, calendar dates, and clock-style progress text, plus
 * the milliseconds left until local midnight. The age methods take the current time from the
 * caller rather than reading the clock, and treat months as 30 days and years as 365.
 */
package com.ixvirio.app.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ixvirio.app.common.R;
import com.ixvirio.app.utils.extras.CalendarUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 各类时间工具类
 */
public class TimeUtil {
    public static final long MINUTE_IN_SECOND = 60;
    public static final long HOUR_IN_SECOND = MINUTE_IN_SECOND * 60;
    public static final long DAY_IN_SECOND = HOUR_IN_SECOND * 24;
    public static final long WEEK_IN_SECOND = DAY_IN_SECOND * 7;
    /**
     * Months count as 30 days and years as 365, so month and year buckets are approximations.
     */
    public static final long MONTH_IN_SECOND = DAY_IN_SECOND * 30;
    public static final long YEAR_IN_SECOND = DAY_IN_SECOND * 365;


    public static String timestampFormat(Context context, long nowTimeStamp, long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        // Timestamps are in seconds and Calendar takes milliseconds, hence the factor of 1000.
        calendar.setTimeInMillis(timeStamp * 1000);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowTimeStamp * 1000);
        long offset = nowTimeStamp - timeStamp;
        // A timestamp in the future gives a negative offset and so also reads as right now.
        if (offset < MINUTE_IN_SECOND) {
            return context.getResources().getString(R.string.time_rightnow);
        } else if (offset < HOUR_IN_SECOND) {
            return String.format(context.getResources().getString(R.string.time_minute_before), offset / MINUTE_IN_SECOND);
        } else if (offset < DAY_IN_SECOND) {
            // Division truncates, e.g. 7,199 s gives 1 hour, not 2.
            return String.format(context.getResources().getString(R.string.time_hours_before), offset / HOUR_IN_SECOND);
        } else if (nowCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return CalendarUtil.getDateString(calendar);
        }
        return CalendarUtil.getDateTimeString(calendar);

    }
    /**
     * Buckets: under 2 minutes right now, then minutes, hours, days, weeks below 30 days, and
     * months of 30 days each below 365 days, e.g. 300 days gives 10.
     */
    public static String transformTs(Context context, long nowTimeStamp, long timeStamp) {
        long differTime = nowTimeStamp - timeStamp;
        Resources resource = context.getResources();

        // As with timestampFormat, a future timestamp gives a negative difference and counts as
        // right now.
        if (differTime < 60 * 2) {
            return resource.getString(R.string.right_now);
        } else if (differTime < 60 * 60) {
            return resource.getString(R.string.time_minute_before, differTime / 60);
        } else if (differTime < 60 * 60 * 24) {
            return resource.getString(R.string.time_hours_before, differTime / 3600);
        } else if (differTime < 60 * 60 * 24 * 7) {
            return resource.getString(R.string.time_day_before, differTime / (3600 * 24));
        } else if (differTime < 60 * 60 * 24 * 30) {
            // E.g. 20 days is 1,728,000 s, and dividing by 604,800 s per week gives 2 weeks.
            return resource.getString(R.string.time_week_before, differTime / (3600 * 24 * 7));
        } else if (differTime < 60 * 60 * 24 * 365) {
            return resource.getString(R.string.time_month_before, differTime / (3600 * 24 * 30));
        } else {
            return resource.getString(R.string.time_one_year_before);
        }
    }

        /**
         * Same buckets as transformTs but from the constants; MONTH_IN_SECOND is 30 days, so up
         * to 4 weeks can be shown.
         */
        public static String transformTsFroSingleActiveTime(Context context, long nowTimeStamp, long timeStamp) {
        String formatTime;
        long differTime = nowTimeStamp - timeStamp;
        Resources resource = context.getResources();
        if (differTime < 60 * 2) {
            formatTime = resource.getString(R.string.right_now);
        } else if (differTime < HOUR_IN_SECOND) {
            long tmp = differTime / MINUTE_IN_SECOND;
            // Small minute counts are shifted down by one: 150 s gives 2 then 1, 240 s gives 4
            // then 3, while 300 s stays 5.
            if (tmp < 5) {
                tmp = tmp - 1;
            }
            formatTime = resource.getString(R.string.time_minute_before, tmp);
        } else if (differTime < DAY_IN_SECOND) {
            formatTime = resource.getString(R.string.time_hours_before, differTime / HOUR_IN_SECOND);
        } else if (differTime < WEEK_IN_SECOND) {
            formatTime = resource.getString(R.string.time_day_before, differTime / DAY_IN_SECOND);
        } else if (differTime < MONTH_IN_SECOND) {
            formatTime = resource.getString(R.string.time_week_before, differTime / WEEK_IN_SECOND);
        } else if (differTime < YEAR_IN_SECOND) {
            // E.g. 100 days is 8,640,000 s, and dividing by the 2,592,000 s month gives 3.
            formatTime = resource.getString(R.string.time_month_before, differTime / MONTH_IN_SECOND);
        } else {
            formatTime = resource.getString(R.string.time_one_year_before);
        }

        return formatTime;
    }
    /**
     * 格式化秒，转换为MM:SS，HH:MM:SS
     */
    public static String formatProgress(int seconds) {
        String formatTime;
        // Under a minute keeps a zero minutes field, e.g. 45 gives 00:45; an hour or more adds an
        // hour field, e.g. 3,725 gives 01:02:05, and hours are not capped at 24.
        if (seconds <= 0) {
            formatTime = "00:00";
        } else if (seconds < 60) {
            formatTime = String.format(Locale.getDefault(), "00:%02d", seconds % 60);
        } else if (seconds < 60 * 60) {
            formatTime = String.format(Locale.getDefault(), "%02d:%02d", (seconds / 60), (seconds % 60));
        } else {
            formatTime = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    (seconds / 3600), (seconds % 3600) / 60, (seconds % 60));
        }
        return formatTime;
    }

    /**
     * 格式化秒，转换为HH:MM:SS
     */
    public static String formatProgress(Long seconds) {
        String formatTime;
        // The boxed argument is unboxed here, so null throws NullPointerException; unlike the int
        // overload, the hours field is always present, e.g. 59 gives 00:00:59.
        if (seconds <= 0) {
            formatTime = "00:00:00";
        } else {
            formatTime = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    (seconds / 3600), (seconds % 3600) / 60, (seconds % 60));
        }
        return formatTime;
    }

    /**
     * 获取距离下一个零点的时差（毫秒）
     */
    public static int getDay() {
        Calendar cal = Calendar.getInstance();
        // Adding one to the day of month relies on the lenient calendar rolling over, e.g. January
        // 31 plus one becomes February 1, in the default time zone.
        GregorianCalendar next = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
        Date date = next.getTime();
        long millis = date.getTime() - cal.getTimeInMillis();
        // The difference is about one day at most (86,400,000 ms in a normal day), well within int
        // range.
        return (int) millis;
    }
}
