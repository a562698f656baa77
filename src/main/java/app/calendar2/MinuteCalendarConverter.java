/*
 * Converts the absolute whole hours between the time and the last solar term into year, month and
 * day offsets, leaving the hour and minute offsets at zero.
 */
package app.calendar2;

import app.bazi.ChartTime;
import app.calendar.lunar.SolarDateTime;
import app.calendar.lunar.SolarTerm;

public class MinuteCalendarConverter
        extends AbstractCalendarConverter{
    @Override
    public ChartTime create(SolarDateTime time, SolarTerm lastSolarTerm) {
        int totalHourDiff =
                Math.abs(lastSolarTerm.getJulianDay().toDateTime().minutesFrom(time)) / 60;
        int years = totalHourDiff / 12 / 360;
        int y_h=totalHourDiff % (12 * 360);
        int months = y_h / 360;
        // For example, 5000 hours gives 1 year (4320), then 680 left: 1 month (360), then 320 / 12
        // = 26 days.
        int hours = y_h % 360 / 12;
        int minutes = 0;
        int second = 0;
        return buildResult(time, years, months, hours, minutes, second, 0);
    }
}
