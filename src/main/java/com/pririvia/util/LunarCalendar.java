/*
 * Converts one Gregorian date to a lunar year, month, day and leap flag in the constructor, and
 * getText turns that stored state into a short label. The constructor counts days from the table's
 * first lunar new year. It then subtracts whole lunar years and then months, reading their lengths
 * from LUNAR_INFO through yearDays, monthDays and leapDays. A date outside the table leaves
 * inRange false.
 */
package com.pririvia.util;

import java.util.Calendar;

/**
 * 农历：把一个公历日期换算成农历日期，供日历格子下方的小字使用。
 * getText() gives the festival name when the day is a lunar festival, otherwise the lunar day
 * (初一..三十), and on the first day of a month the month's name instead (正月, 闰二月 ...).
 * Dates outside the table (before 1900-01-31 or after lunar year 2100) give "".
 */
public class LunarCalendar {

    /**
     * 农历 1900-2100 年的月份数据，每年一项：
     * bits 0-3 闰月月份（0 表示无闰月）；bits 4-15 正月到腊月是否为大月（bit 15 = 正月，30 天），
     * 否则 29 天；bit 16 闰月是否为大月。
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
            0x0d520                                                                                    // 2100
    };

    /** 农历 1900 年正月初一 = 公历 1900-01-31 */
    private static final int FIRST_YEAR = 1900;
    /**
     * Same day scale as epochDay, so subtracting it gives days since lunar new year 1900; an
     * offset of 0 means 正月初一 of 1900.
     */
    private static final long BASE_DAY = epochDay(1900, 1, 31);

    private static final String[] MONTH_NAMES = {
            "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"
    };
    /**
     * Indexed by day / 10: days 1-9 use 初, 11-19 use 十 and 21-29 use 廿; the round days 10, 20 and
     * 30 are handled separately in getDayName.
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private boolean leapMonth;
    /**
     * Stays false when the constructor returns early, and getText then returns an empty string;
     * the other fields stay zero.
     */
    private boolean inRange;

    public LunarCalendar(Calendar cal) {
        // Only the year, month and day fields are read, so the time of day does not matter and the
        // date is the one in cal's own time zone; Calendar months start at 0, hence the + 1.
        long offset = epochDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)) - BASE_DAY;
        if (offset < 0) {
            return;
        }
        int year = FIRST_YEAR;
        // Subtracts whole lunar years; the first condition stops before indexing past the table,
        // so running off the end is caught by the check below.
        while (year - FIRST_YEAR < LUNAR_INFO.length && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        if (year - FIRST_YEAR >= LUNAR_INFO.length) {
            return;
        }
        // 逐月扣减；闰月紧跟在同名的普通月之后
        int leap = leapMonth(year);
        int month = 1;
        boolean isLeap = false;
        while (true) {
            // leapDays is reached only after month == leap, so its 0 for years without a leap
            // month is never used as a length here.
            int len = isLeap ? leapDays(year) : monthDays(year, month);
            if (offset < len) {
                break;
            }
            offset -= len;
            // After the regular month whose number equals leap, the next pass measures the leap
            // month with the same number; otherwise move to the next month. The loop ends because
            // offset is below the length of the rest of the year.
            if (!isLeap && month == leap) {
                isLeap = true;
            } else {
                isLeap = false;
                month++;
            }
        }
        lunarYear = year;
        lunarMonth = month;
        // offset now counts days into the month, so 0 becomes day 1.
        lunarDay = (int) offset + 1;
        leapMonth = isLeap;
        inRange = true;
    }

    /**
     * 节日名，否则农历日（初一为月份名）。
     */
    public String getText() {
        if (!inRange) {
            return "";
        }
        // Festivals win over the month name, so 正月初一 shows 春节 rather than 正月.
        String festival = getFestival();
        if (festival != null) {
            return festival;
        }
        if (lunarDay == 1) {
            // Day 1 shows the month, with 闰 for a leap month; for example, leap month 4 gives 闰四月.
            return (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
        }
        return getDayName(lunarDay);
    }

    /** 农历节日；闰月里没有节日 */
    private String getFestival() {
        if (leapMonth) {
            return null;
        }
        if (lunarMonth == 1 && lunarDay == 1) return "春节";
        if (lunarMonth == 1 && lunarDay == 15) return "元宵";
        if (lunarMonth == 5 && lunarDay == 5) return "端午";
        if (lunarMonth == 7 && lunarDay == 7) return "七夕";
        if (lunarMonth == 8 && lunarDay == 15) return "中秋";
        if (lunarMonth == 9 && lunarDay == 9) return "重阳";
        if (lunarMonth == 12 && lunarDay == 8) return "腊八";
        // 除夕：腊月的最后一天（腊月后若有闰腊月，则是闰月的最后一天，上面已排除）
        if (lunarMonth == 12 && lunarDay == monthDays(lunarYear, 12) && leapMonth(lunarYear) != 12) {
            return "除夕";
        }
        return null;
    }

    private static String getDayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        // Example: day 21 gives DAY_TENS[2] + DAY_UNITS[0] = 廿一 and day 15 gives 十五; without the
        // checks above, 10 would read 十十 and 20 would read 廿十.
        return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
    }

    /** 该年闰月的月份，0 表示没有 */
    private static int leapMonth(int year) {
        return LUNAR_INFO[year - FIRST_YEAR] & 0xf;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - FIRST_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        // Month 1 tests mask 0x8000 (bit 15) and month 12 tests 0x10 (bit 4); a set bit means a
        // 30-day month.
        return (LUNAR_INFO[year - FIRST_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int sum = 0;
        for (int m = 1; m <= 12; m++) {
            sum += monthDays(year, m);
        }
        return sum + leapDays(year);
    }

    /** 公历日期到 1970-01-01 的天数（与时区无关） */
    private static long epochDay(int year, int month, int day) {
        // Counts years from March so that February and its leap day fall at the end. Example
        // 1970-01-01: y = 1969, era = 4, yoe = 369, doy = 306, doe = 135080, and 4 * 146097 +
        // 135080 - 719468 = 0.
        long y = month <= 2 ? year - 1 : year;
        long era = (y >= 0 ? y : y - 399) / 400;
        long yoe = y - era * 400;
        long doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }
}
