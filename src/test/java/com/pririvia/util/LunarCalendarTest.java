package com.pririvia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** The lunar label the calendar screen shows under a Gregorian day. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    private static String text(int year, int month, int day) {
        return new LunarCalendar(new GregorianCalendar(year, month - 1, day)).getText();
    }

    @Test
    public void lunarNewYearAndOrdinaryDays() {
        assertEquals("春节", text(2024, 2, 10));
        assertEquals("初二", text(2024, 2, 11));
        assertEquals("二十", text(2024, 2, 29));
        assertEquals("廿一", text(2024, 3, 1));
        // first day of the second month shows the month's name
        assertEquals("二月", text(2024, 3, 10));
    }

    @Test
    public void daysInALeapMonth() {
        // 2023 has a leap second month from 22 March to 19 April
        assertEquals("闰二月", text(2023, 3, 22));
        assertEquals("十五", text(2023, 4, 5));
        assertEquals("三月", text(2023, 4, 20));
        // the fifth day of a leap fifth month is not the Dragon Boat festival
        assertEquals("端午", text(2009, 5, 28));
        assertEquals("闰五月", text(2009, 6, 23));
        assertEquals("初五", text(2009, 6, 27));
    }

    @Test
    public void festivals() {
        assertEquals("元宵", text(2024, 2, 24));
        assertEquals("端午", text(2024, 6, 10));
        assertEquals("七夕", text(2012, 8, 23));
        assertEquals("中秋", text(2024, 9, 17));
        assertEquals("重阳", text(2024, 10, 11));
        assertEquals("腊八", text(2025, 1, 7));
        assertEquals("除夕", text(2025, 1, 28));
    }

    @Test
    public void daysOutsideTheTableHaveNoLabel() {
        assertEquals("春节", text(1900, 1, 31));
        assertEquals("", text(1900, 1, 30));
    }
}
