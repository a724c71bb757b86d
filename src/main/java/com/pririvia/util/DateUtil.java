/*
 * Static helpers for working with dates, mostly parsing, formatting and comparing date strings and
 * millisecond timestamps, plus calendar checks for leap years and month lengths. Each method
 * creates its own SimpleDateFormat on every call, so no formatter instance is shared between calls
 * or threads. Most methods catch parse failures themselves and return a fallback value, such as an
 * empty string or 0, instead of throwing. getEndDateOfMonth relies on isLeapYear to get the length
 * of February.
 */
package com.pririvia.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Silences the lint warning raised for a SimpleDateFormat built without an explicit Locale, as
 * getUserDate does.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * 算两个日期的天数差
     */
    public static long getGapCount(String startTime, String endTime) {
        System.out.println("\n结束时间:");
        // SimpleDateFormat.parse(String) reads from the start of the text and may stop before its
        // end, so any time part after yyyy-MM-dd is ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        // UTC midnights, which no daylight-saving change shifts, so the difference is whole days
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startDate = null;
        try {
            startDate = simpleDateFormat.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date endDate = null;
        try {
            endDate = simpleDateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 返回的天数差额外加一天
        GregorianCalendar bd = new GregorianCalendar();
        GregorianCalendar cd = new GregorianCalendar();
        bd.setTime(startDate);
        cd.setTime(endDate);
        long bTime = bd.getTimeInMillis();
        long cTime = cd.getTimeInMillis();
        // The difference is whole days. With the extra day added below, a start and end
        // on the same day give 1, and consecutive days give 2.
        long btwDay = (cTime - bTime) / (1000 * 60 * 60 * 24);
        // Dates one week apart give 7 whole days and return 8. An end one day before the start
        // gives -1 + 1 = 0.
        return btwDay + 1;
    }


    /**
     * 格式化日期
     *
     * @param time    时间戳
     * @param pattern 模版
     * @return 格式化后的日期，参数无效时为空字符串
     */
    public static String format(long time, String pattern) {
        String date;
        // A negative timestamp, meaning an instant before the epoch, or an empty pattern gives "";
        // a time of 0 is still formatted.
        if (time < 0 || TextUtils.isEmpty(pattern)) {
            date = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            Date dt = new Date(time);
            date = sdf.format(dt);
        }

        return date;
    }

    /***
     * 格式化日期
     * @param time  时间
     * @param pattern 目标格式
     * @param previous 之前的格式
     * @return 格式化后的日期，参数无效或解析失败时为空字符串
     */
    public static String format(String time, String previous, String pattern) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) return "";

        SimpleDateFormat sdf1 = new SimpleDateFormat(previous, Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // sdf1 reads the text in the source pattern into an instant, and sdf2 writes that
            // instant in the target pattern; both use the default time zone.
            Date dt = sdf1.parse(time);
            return sdf2.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取时间间隔时间
     *
     * @param time    未来的时间
     * @param pattern 预期的模版
     * @return 时间间隔 毫秒数
     */
    public static long getIntervalTime(String time, String pattern) {
        long interval = 0;

        // Locale.ENGLISH sets how month and weekday names in the pattern are read; for example,
        // MMM matches "Jan".
        DateFormat df = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Date date = df.parse(time);
            // The result is positive while time lies ahead and negative once it has passed. A
            // parse failure leaves interval at 0, the same value as a time equal to now.
            interval = date.getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return interval;
    }

    /**
     * 通过毫秒数格式化成几天xx时xx分xx秒
     *
     * @param time 毫秒
     * @return 格式化后的字符串，time 为负数时为 null
     */
    public static String calculateTimeBySec(long time) {
        // Negative input returns null rather than an empty string.
        if (time < 0) {
            return null;
        }
        int day, hour, minute, second;
        // 天
        day = (int) (time / (24 * 60 * 60 * 1000));
        // 时
        hour = (int) ((time - day * (24L * 60 * 60 * 1000)) / (60 * 60 * 1000));
        // 分
        minute = (int) ((time - day * (24L * 60 * 60 * 1000) - hour
                * (60 * 60 * 1000)) / (60 * 1000));
        // 秒
        second = (int) ((time - day * (24L * 60 * 60 * 1000) - hour
                * (60 * 60 * 1000) - minute * (60 * 1000)) / (1000));
        // Only leading zero units are dropped: 61000 gives "1分1秒", but 3601000 gives "1小时0分1秒".
        // Milliseconds are truncated, so 999 gives "0秒".
        if (day < 1) {
            if (hour < 1) {
                if (minute < 1) {
                    return second + "秒";
                }
                return minute + "分" + second + "秒";
            }
            return hour + "小时" + minute + "分" + second + "秒";
        }
        return day + "天" + hour + "小时" + minute + "分" + second + "秒";
    }


    /**
     * 获得两个日期的差距
     *
     * @param date1   date1
     * @param format1 format1
     * @param date2   date2
     * @param format2 format2
     * @return 返回0是两时间相同
     */
    public static int compareDates(String date1, String format1, String date2, String format2) {

        // An empty argument returns 0, the same value as equal dates, and any exception while
        // parsing below also returns 0.
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2) || TextUtils.isEmpty(format1) || TextUtils.isEmpty(format2))
            return 0;

        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(format1, Locale.CHINA);
            SimpleDateFormat sdf2 = new SimpleDateFormat(format2, Locale.CHINA);
            Date d1 = sdf1.parse(date1);
            Date d2 = sdf2.parse(date2);
            // Each date is parsed with its own pattern, then the two are compared as instants, so
            // strings written in different formats can still compare as equal.
            return d1.after(d2) ? 1 : d1.before(d2) ? -1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 算平年闰年<br>
     * <br>
     * 逢4倍数为闰年，逢100倍数不是闰年，逢400倍数又是闰年，其余是平年。
     */
    public static boolean isLeapYear(int year) {
        boolean leapYear = false;
        // Example: 2000 is a leap year through this branch, while 1900 passes the %4 test, fails
        // the %100 test, and is not a leap year.
        if (year % 400 == 0) {
            leapYear = true;
        } else {
            if (year % 4 == 0) {
                if (year % 100 == 0) {
                    leapYear = false;
                } else {
                    leapYear = true;
                }
            }
        }
        return leapYear;
    }

    /**
     * 获取当前时间
     *
     * @param sformat 参数格式，如yyyy-MM-dd HH:mm
     * @return 按格式输出的当前时间
     */
    public static String getUserDate(String sformat) {
        Date currentTime = new Date();
        // No Locale is passed, so the device's default locale and time zone shape the output.
        SimpleDateFormat formatter = new SimpleDateFormat(sformat);
        String dateString = formatter.format(currentTime);
        return dateString;
    }


    public static int getEndDateOfMonth(int year, int mon) {
        int end;
        // mon counts from 1 for January. Every value not listed, including 2, takes the default
        // branch, so values such as 0 or 13 also give 28 or 29.
        switch (mon) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                end = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                end = 30;
                break;
            default:
                if (isLeapYear(year)) {
                    end = 29;
                } else {
                    end = 28;
                }
                break;
        }
        return end;
    }
}
