/*
 * Provides server-adjusted clock values, formatted current-time strings and an under-16 check from
 * a yyyy-MM-dd birthday. The adjusted clock adds a seconds offset read from the app store under
 * app_adjust_ts. BirthdayToAge parses the birthday through stringToDate and stringToInt into the
 * static year, month and day fields and leaves its result in the static age.
 */
package com.dorrotro.common.tools;

import com.dorrotro.lib.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeTools {
    private static int year;
    private static int month;
    private static int day;
    private static String birthday;
    private static int age;
    private static String ageStr;

    /**
     * 获取后台校正当前时间戳 mills
     */
    public static long getAdjustCurrentMills() {
        // The offset is in seconds, so it is scaled to milliseconds. For example, a now of
        // 1,000,000 ms with an offset of 5 gives 1,005,000.
        return TimeUtils.getNowMills() + getAdjustSeconds() * 1000L;
    }

    /**
     * 获取后台校正当前时间戳
     */
    public static long getAdjustCurrentSeconds() {
        // Integer division truncates before the offset is added. For example, 1,999 ms becomes 1
        // s, plus an offset of 5 gives 6.
        return TimeUtils.getNowMills() / 1000 + getAdjustSeconds();
    }

    /**
     * 获取时间校正值
     */
    public static long getAdjustSeconds() {
        // This is 0 when no offset has ever been stored, which leaves the device clock unchanged.
        return SPTools.getAppSP().getLong("app_adjust_ts", 0);
    }

    /**
     * 获取yyyy-MM-dd-HH-mm-ss图片名称
     */
    public static String getNowImageName() {
        // The name carries no milliseconds, so two calls in the same second give the same file
        // name.
        return getNowString()+".jpg";
    }

    /**
     * 获取yyyy-MM-dd-HH-mm-ss时间字符串
     */
    public static String getNowString() {
        // The pattern uses the default locale, so the digits follow that locale.
        return TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                Locale.getDefault()));
    }

    /**
     * 获取yyyy-MM-dd时间字符串
     */
    public static String getNowStringToDay() {
        return TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault()));
    }


    //判断生日是否未满16岁
    public static boolean BirthdayToAge(String Birthday) {
        // Returns true when under 16. Exactly 16 years ago today gives age 16, so false. One day
        // later gives age 15, so true. A birth year that is current or later gives age 0, so
        // true.
        birthday = Birthday;
        // An unparseable string gives age 0, so true.
        if (stringToDate(birthday, "yyyy-MM-dd") == null) {
            // age is set here because the early return skips the calculation below.
            age = 0;
            return true;
        }
        // Fills the static year, month and day fields that are read just below.
        stringToInt(birthday, "yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        //当前年月日
        int yearNow = cal.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so 1 is added to match the parsed month stored by
        // stringToInt.
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayNow = cal.get(Calendar.DATE);
        //所选年月日
        int b_year = year;
        int b_month = month;
        int b_day = day;
        //年 月 日的偏差值
        int year2 = yearNow - b_year;
        int month2 = monthNow - b_month;
        int day2 = dayNow - b_day;
        age = year2;
        // For example, a year difference of 16 with month2 0 and day2 -1 gives age 15 and returns
        // true. The same year difference with day2 0 gives 16 and returns false.
        if (year2 > 0) {
            //大于1岁
            if (month2 < 0) {
                //未到生日月份
                age = year2 - 1;
            } else if (month2 == 0) {
                if (day2 < 0) {

                    age = year2 - 1;
                }
            }
            if (age >= 16) {
                return false;
            }

        } else {
            // A year difference of zero or less sets age to 0 and returns true.
            age = 0;


        }
        return true;
    }

    /**
     * 将字符串转为Date类型
     */
    private static Date stringToDate(String time, String formatType) {
        SimpleDateFormat dateFormat;
        // SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year
        // instead of failing. Only text it cannot parse at all yields null.
        dateFormat = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 将字符串解析为年月日并保存
     */
    private static void stringToInt(String time, String formatType) {
        try {

            Calendar calendar = Calendar.getInstance();
            Date date = stringToDate(time, formatType);
            // Any exception from parsing or from setting the Calendar is swallowed, which leaves
            // year, month and day at their previous values.
            calendar.setTime(date);
            if (date != null) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception e) {

        }
    }
}
