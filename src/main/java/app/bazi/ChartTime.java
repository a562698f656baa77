/*
 * Carries the calculator's result: a start SolarTime, an end SolarTime and five int values, year
 * through minute. The constructor copies its arguments without checking them, and each getter
 * returns its field unchanged. BaziChart forwards its own getters here.
 */
package app.bazi;

import app.calendar.lunar.SolarTime;

public class ChartTime {

    public SolarTime startTime;
    public SolarTime endTime;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public ChartTime(SolarTime startTime, SolarTime endTime, int year, int month, int day, int hour, int minute) {
        this.startTime = startTime;
        this.endTime = endTime;

        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public int getDay() {
        return day;
    }

    public SolarTime getEndTime() {
        return endTime;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public SolarTime getStartTime() {
        return startTime;
    }

    public int getYear() {
        return year;
    }
}
