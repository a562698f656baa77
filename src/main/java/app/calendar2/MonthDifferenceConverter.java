/*
 * Counts the two-hour branches and lunar years separating the time from the last solar term, then
 * converts that gap into month and day offsets.
 */
package app.calendar2;

import app.bazi.ChartTime;
import app.calendar.lunar.SolarDateTime;
import app.calendar.lunar.SolarTerm;

public class MonthDifferenceConverter
        extends AbstractCalendarConverter {
    @Override
    public ChartTime create(SolarDateTime time, SolarTerm lastSolarTerm) {
        SolarDateTime midTime = lastSolarTerm.getJulianDay().toDateTime();
        boolean timeIsBefore = time.isBefore(midTime);
        // maxTime holds the earlier of the two instants and minTime the later, so branchDiff is
        // the later branch minus the earlier one.
        SolarDateTime maxTime = timeIsBefore ? time : midTime;
        SolarDateTime minTime = timeIsBefore ? midTime : time;
        // An hour of 23 is forced to index 11 instead of the value getBranch reports.
        int minBranch = minTime.getHour() != 23 ? minTime.getBranch().getIndex() : 11;
        int maxBranch = maxTime.getHour() != 23 ? maxTime.getBranch().getIndex() : 11;
        int branchDiff = minBranch - maxBranch;
        int yearDiff = maxTime.getLunarYear().yearsUntil(minTime.getLunarYear());
        // A negative branch gap borrows one lunar year, so it is always 0 to 11 afterward.
        if (branchDiff < 0){
            branchDiff += 12;
            yearDiff--;
        }
        // Each year is worth 4 months and each branch 10 days. For example, branchDiff 5 gives 50
        // days: 1 month here and 20 days below.
        int totalMonthDiff = yearDiff * 4 + branchDiff * 10 / 30;
        int years = totalMonthDiff / 12;
        int months = totalMonthDiff % 12;
        int days = branchDiff * 10 % 30;
        int hours = 0;
        int minutes = 0;
        return buildResult(time, years, months, days,hours, minutes, 0);
    }
}
