/*
 * Mutable holder for four values: lastDate as a long, and dayCount, week and weekCount as ints.
 * The constructor sets all four at once, and each can then be read or replaced on its own through
 * final getters and setters. @Keep keeps the class and its members from being removed or renamed
 * by code shrinking.
 */
package com.dorvoza.pettranslator.calendar.bean;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 0)
public final class GetDogFoodBean {

    public static final int $stable = 8;

    private int dayCount;

    private long lastDate;

    private int week;

    private int weekCount;

    /**
     * Nothing is validated, so zero, negative or inconsistent counts are stored exactly as given.
     */
    public GetDogFoodBean(@SuppressWarnings("SameParameterValue") long lastDate,
                          @SuppressWarnings("SameParameterValue") int dayCount,
                          @SuppressWarnings("SameParameterValue") int week,
                          @SuppressWarnings("SameParameterValue") int weekCount) {
        this.lastDate = lastDate;
        this.dayCount = dayCount;
        this.week = week;
        this.weekCount = weekCount;
    }


    public final int getDayCount() {
        return dayCount;
    }

    public final long getLastDate() {
        return lastDate;
    }

    public final int getWeek() {
        return week;
    }

    public final int getWeekCount() {
        return weekCount;
    }

    public final void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public final void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    public final void setWeek(int week) {
        this.week = week;
    }

    public final void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }
}
