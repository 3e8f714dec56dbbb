/*
 * Builds Calendar instances for now, for offsets from now and for fixed hours, and formats
 * Calendar values or millisecond timestamps into fixed date and time patterns. Two methods shift
 * the clock by values from TimeTools. Every formatter creates its own SimpleDateFormat per call,
 * so no formatter instance is shared between threads. Patterns without an explicit Locale use the
 * default locale implicitly.
 */
package com.ixvirio.app.utils.extras;

import android.content.Context;

import com.dorrotro.common.tools.TimeTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {

    /**
     * A negative count moves backwards, so -90 gives the moment one and a half minutes ago.
     */
    public static Calendar getTimeAfterInSecs(int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);//必须是增加过的时间，否则得到的是当前的时间
        return calendar;
    }

    public static Calendar getCurrentTime() {
        return Calendar.getInstance();
    }

    public static Calendar getAdjustCurrentTime() {
        Calendar now = Calendar.getInstance();
        // The clock reading comes wholly from TimeTools.getAdjustCurrentMills; only the time zone
        // and field defaults come from Calendar.getInstance.
        now.setTimeInMillis(TimeTools.getAdjustCurrentMills());
        return now;
    }

    public static Calendar getAdjustCurrentTime(long time) {
        Calendar now = Calendar.getInstance();
        // The 1000L literal keeps the seconds-to-milliseconds product in long arithmetic; with
        // time 1,000,000 and an adjustment of 30 seconds the result is 1,030,000.
        now.setTimeInMillis(time + TimeTools.getAdjustSeconds() * 1000L);
        return now;
    }

    public static Calendar getTodayAt(int hourOfDay) {
        Calendar current = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        // clear wipes every field including milliseconds, so the result is exactly
        // hourOfDay:00:00.000 on the date read from current. Calendar is lenient by default, so
        // hourOfDay 24 rolls over to midnight of the next day.
        cal.clear();
        cal.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH), hourOfDay, 0, 0);
        return cal;
    }

    /**
     * 返回日期格式 yyyy-MM-dd HH:mm
     *
     * @param calendar 时间
     * @return result
     */
    public static String getDateTimeString(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 返回日期格式
     *
     * @param calendar 时间
     * @param template 格式
     * @return result
     */
    public static String getDateTimeString(Calendar calendar, String template) {
        // template must be a valid SimpleDateFormat pattern; an invalid one makes the constructor
        // throw IllegalArgumentException, and a null one throws NullPointerException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(template);
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 返回日期格式 yyyy年MM月dd日 HH:mm
     *
     * @param calendar 时间
     * @return result
     */
    public static String getDateTimeStringOfZH(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * DateFormat.format accepts a Number and reads it as epoch milliseconds, so the long is
     * formatted without being wrapped in a Date; the text matches getYearMonthDayString(long).
     */
    public static String getDateTimeString(long timeMills) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(timeMills);
    }

    public static String getCurrentTimeString() {
        // Gives month, day and time down to milliseconds, with no year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(CalendarUtil.getCurrentTime().getTime());
    }

    /**
     * 返回日期格式 yyyy-MM-dd
     *
     * @param calendar 时间
     * @return result
     */
    public static String getYearMonthDayString(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getYearMonthDayString(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date(timeStamp));
    }

    public static String getDateTimeSecondsString(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getDateToYM(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        return sdf.format(new Date(timeStamp));
    }

    public static String getDateString(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getDateString(Calendar calendar, String template) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(template, Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getDateWithWeek(long timeStamp) {
        // The locale is fixed to simplified Chinese, so the E field prints a Chinese weekday name
        // whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd E", Locale.SIMPLIFIED_CHINESE);
        return sdf.format(new Date(timeStamp));
    }

    public static String getTimeString(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String get12TimeString(Calendar calendar) {
        // hh runs from 1 to 12 and no am/pm marker is added, so 13:05 and 01:05 both print as
        // "01:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getMonth(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getDays(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }


    public static String getYear(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getMinute(Calendar calendar) {
        // Prints minute-of-hour and seconds, so a calendar at 10:05:07 gives "05:07".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getGameMinute(Calendar calendar) {
        // A single m drops the leading zero on minutes, so the same 10:05:07 gives "5:07"; hours
        // are not shown.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("m:ss", Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getGameSecond(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss", Locale.getDefault());
        simpleDateFormat.setLenient(false);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static int getCurrentDayOfWeek() {
        Calendar calendar = CalendarUtil.getCurrentTime();
        // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), the range
        // getDayofWeekString accepts.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Each Calendar day constant maps to its string resource; any other value matches no case, and
     * null is returned.
     */
    public static String getDayofWeekString(int day, Context context) {
        String dayOfWeekString = null;
        switch (day) {
            case Calendar.SUNDAY: {
                dayOfWeekString = context.getString(R.string.sunday);
            }
            break;
            case Calendar.MONDAY: {
                dayOfWeekString = context.getString(R.string.monday);
            }
            break;
            case Calendar.TUESDAY: {
                dayOfWeekString = context.getString(R.string.tuesday);

            }
            break;
            case Calendar.WEDNESDAY: {
                dayOfWeekString = context.getString(R.string.wendesday);
            }
            break;
            case Calendar.THURSDAY: {
                dayOfWeekString = context.getString(R.string.thursday);
            }
            break;
            case Calendar.FRIDAY: {
                dayOfWeekString = context.getString(R.string.friday);
            }
            break;
            case Calendar.SATURDAY: {
                dayOfWeekString = context.getString(R.string.saturday);
            }
            break;
        }
        return dayOfWeekString;
    }


}
