/*
 * Plain holder for a date string and an int week; setDate writes to the capitalised Date field.
 */
package com.evmebex.renthousesystem.bean;

public class DateInfo {
     private String Date;
     private int week;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
