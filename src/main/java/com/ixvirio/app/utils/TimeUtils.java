/*
 * Turns timestamps into display strings for forum posts and messages, counts whole calendar days
 * since a binding time, and formats second counts as clock or day-hour-minute text. Units differ:
 * forumUpdateTimestampFormat and caculateLovedTime take milliseconds, and the rest take seconds.
 * Some methods measure against the device clock and others against TimeTools' adjusted time.
 * Calendar formatting is delegated to CalendarUtil, and the words come from string resources or
 * inline Chinese literals.
 */
package com.ixvirio.app.utils;

import com.dorrotro.common.tools.TimeTools;
import com.ixvirio.app.R;
import com.ixvirio.app.Ixvirio;
import com.ixvirio.app.utils.extras.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 时间转换相关工具类
 * @Usage: TimeUtils.xxx
 */
public class TimeUtils {

    /**
     * 论坛板块最后更新时间
     *
     * @param createTimestamp 时间戳(毫秒)
     * @return string
     */
    public static String forumUpdateTimestampFormat(long createTimestamp) {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTimestamp);
        long todayTimestamp;
        long yesterdayTimestamp;
        long twoDaysAgoTimestamp;

        //1天的毫秒数
        long day = 86400000;
        // Start of today: now minus the hours, minutes and seconds elapsed since local midnight.
        // The yesterday and day-before boundaries are measured back from this point.
        todayTimestamp = now - ((new Date(now).getHours() * 60 * 60 + new Date(now).getMinutes() * 60 + new Date(now).getSeconds()) * 1000);
        yesterdayTimestamp = todayTimestamp - day;
        twoDaysAgoTimestamp = yesterdayTimestamp - day;

        // Age in whole seconds, each side truncated first; a future timestamp gives a negative age
        // and lands in the first branch.
        long creat = now / 1000 - createTimestamp / 1000;//秒
        if (creat < 60) {//创建时间小于60秒，刚刚
            return Ixvirio.getInstance().getResources().getString(R.string.time_rightnow);
        } else if (creat < 3600) {//创建时间大于60秒小于1小时，显示x分钟前
            return String.format(Ixvirio.getInstance().getResources().getString(R.string.time_minute_before), creat / 60);
        } else if (creat < 86400) {//创建时间大于1小时小于24小时，显示x小时前
            // Example: an age of 5,400 seconds fails the 3,600 test, lands here and shows 5400 /
            // 3600 = 1, truncated.
            return String.format(Ixvirio.getInstance().getResources().getString(R.string.time_hours_before), creat / 3600);
        } else {
            // Past 24 hours, calendar boundaries decide rather than elapsed time. At 10:00, a post
            // from 30 hours earlier falls at 04:00 yesterday, so it reads as yesterday.
            if (createTimestamp >= yesterdayTimestamp) {//昨天
                return "昨天";
            } else if (createTimestamp >= twoDaysAgoTimestamp) {//前天
                return "前天";
            } else if (creat < 31536000) {//小于一年，显示日期
                return CalendarUtil.getDateString(calendar);
            } else {//大于一年，显示日期时间
                return CalendarUtil.getDateTimeString(calendar);
            }
        }
    }

    /**
     * 消息时间格式化
     * 规则：在当前时间之后24小时以内只显示时分；否则显示年月日和时分
     *
     * @param timestamp 时间戳(秒)
     * @return String
     */
    public static String timestampFormat4Msg(long timestamp) {
        long   createTime = TimeTools.getAdjustCurrentSeconds();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.clear();
        mCalendar.setTimeInMillis(timestamp * 1000l);
        // Positive only when the timestamp lies ahead of the adjusted clock. One hour ahead shows
        // just the time, while any past or present timestamp gets the full date-time.
        long subtraction = (timestamp - createTime);

        if (subtraction > 0l && subtraction < (24 * 3600l)) {
            return CalendarUtil.getTimeString(mCalendar);
        } else {
            return CalendarUtil.getDateTimeStringOfZH(mCalendar);
        }
    }

    /**
     * 消息时间格式化
     * 规则：今天、昨天显示对应文字和时分；其他只显示日期
     *
     * @param timestamp //秒
     * @return
     */
    public static String timestampFormatMsg(long timestamp) {
        String timeStr = "";
        Calendar curCalendar = Calendar.getInstance();
        Calendar createCalendar = Calendar.getInstance();
        createCalendar.setTimeInMillis(timestamp * 1000l);
        if (curCalendar.get(Calendar.YEAR) == createCalendar.get(Calendar.YEAR)) {
            // Day-of-year difference, used only within the same calendar year. Dec 31 seen on Jan
            // 1 is handled in the other branch. A future timestamp gives a negative value and also
            // shows only the date.
            int days = curCalendar.get(Calendar.DAY_OF_YEAR) - createCalendar.get(Calendar.DAY_OF_YEAR);
            switch (days) {
                case 0:
                    timeStr = "今天\n" + CalendarUtil.getTimeString(createCalendar);
                    break;
                case 1:
                    timeStr = "昨天\n" + CalendarUtil.getTimeString(createCalendar);
                    break;
                default:
                    timeStr = CalendarUtil.getDateString(createCalendar);
                    break;
            }
        } else {
            // Cloned so stepping back a day leaves curCalendar untouched. The add rolls over the
            // year, so on a year's first day a timestamp from the previous year's last day still
            // reads as yesterday.
            Calendar yesterdayCalendar = (Calendar) curCalendar.clone();
            yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
            if (yesterdayCalendar.get(Calendar.YEAR) == createCalendar.get(Calendar.YEAR)
                    && yesterdayCalendar.get(Calendar.DAY_OF_YEAR) == createCalendar.get(Calendar.DAY_OF_YEAR)) {
                timeStr = "昨天\n" + CalendarUtil.getTimeString(createCalendar);
            } else {
                timeStr = CalendarUtil.getDateString(createCalendar);
            }
        }
        return timeStr;
    }

    /**
     * 计算已经爱了多少天
     *
     * @return
     */
    public static long caculateLovedTime(long bindLoverTimeStamp) {
        //起始日期
        Calendar curCalendar = Calendar.getInstance();
        // curCalendar holds the binding time and bindLoverCalendar the adjusted current time; both
        // are cut to local midnight, so only calendar days count.
        curCalendar.setTimeInMillis(bindLoverTimeStamp);
        curCalendar.set(Calendar.HOUR_OF_DAY, 0);
        curCalendar.set(Calendar.MINUTE, 0);
        curCalendar.set(Calendar.SECOND, 0);
        curCalendar.set(Calendar.MILLISECOND, 0);

        //当前日期
        Calendar bindLoverCalendar = Calendar.getInstance();
        bindLoverCalendar.setTimeInMillis(TimeTools.getAdjustCurrentMills());
        bindLoverCalendar.set(Calendar.HOUR_OF_DAY, 0);
        bindLoverCalendar.set(Calendar.MINUTE, 0);
        bindLoverCalendar.set(Calendar.SECOND, 0);
        bindLoverCalendar.set(Calendar.MILLISECOND, 0);

        // Rounding absorbs 23- or 25-hour daylight-saving days, and abs counts a future binding
        // forward. Example: bound two days ago at 15:00, now 09:00, the midnights are two days
        // apart, giving 2.
        long loveTime = Math.abs(Math.round((bindLoverCalendar.getTime().getTime() - curCalendar.getTime().getTime()) / (double) (24 * 60 * 60 * 1000)));
        // The binding day itself counts as day 1.
        if (loveTime == 0) {
            loveTime = 1;
        }
        return loveTime;
    }

    /**
     * 定时器 XX:XX:XX
     */
    public static String getSleepTimer(long slecond) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Example: 3,725 seconds gives second 5, minute 2 and hour 1, formatted as 01:02:05.
        second = (int) slecond % 60;
        minute = ((int) slecond / 60) % 60;
        hour = ((int) slecond / 60 / 60) % 3600;
        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            sb.append(String.format("%02d", hour));
            sb.append(":");
        } else {
            sb.append("00:");
        }
        if (minute > 0) {
            sb.append(String.format("%02d", minute));
            sb.append(":");
        } else {
            sb.append("00:");
        }
        sb.append(String.format("%02d", second));
        return sb.toString();
    }

    /**
     * 支持显示天的时间
     * 如 20天0小时1分38秒
     *
     * @param slecond
     * @return
     */
    public static String getSleepTimerWithDay(long slecond) {
        int second = 0;
        int minute = 0;
        int day = 0;
        int hour = 0;
        // Example: 1,728,098 seconds is 20 days, 0 hours, 1 minute and 38 seconds.
        second = (int) slecond % 60;
        minute = ((int) slecond / 60) % 60;
        hour = ((int) slecond / 60) / 60;
        day = hour / 24;
        hour = hour % 24;
        StringBuffer sb = new StringBuffer();
        // Zero days, hours or minutes are left out, so the example above has no hour part; seconds
        // are always appended, even when zero.
        if (day > 0) {
            sb.append(day);
            sb.append(Ixvirio.getInstance().getResources().getString(R.string.menses_top_day));
        }
        if (hour > 0) {
            sb.append(hour);
            sb.append(Ixvirio.getInstance().getResources().getString(R.string.hour));
        }
        if (minute > 0) {
            sb.append(minute);
            sb.append(Ixvirio.getInstance().getResources().getString(R.string.menses_top_minute));
        }
        sb.append(second);
        sb.append(Ixvirio.getInstance().getResources().getString(R.string.second));
        return sb.toString();
    }

    public static String getFormatTime(long curTimeLong) {
        // Seconds become milliseconds in long arithmetic; output uses the default time zone, with
        // a new formatter built on each call.
        Date curDate = new Date(curTimeLong * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(curDate);
    }
}
