package com.dallatia.camviewplus.uisdk.calendar;

/**
 * One day cell of the month shown by a CalendarView; month is 1-based.
 */
public final class CalendarDay {
    public final int year;
    public final int month;
    public final int day;

    CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
