/*
 * Plain mutable holder for one calendar cell: the three int fields are 0 until their setters run,
 * and lauar stays null until set.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 日历中的一天，lauar 为农历文字
 */
public class CalendarModel implements Serializable {
    private int year;
    private int month;
    private int day;
    private String lauar;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getLauar() {
        return lauar;
    }

    public void setLauar(String lauar) {
        this.lauar = lauar;
    }
}
