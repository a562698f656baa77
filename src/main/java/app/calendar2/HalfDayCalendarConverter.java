/*
 * Measures the absolute whole hours between the time and the last solar term's date-time and
 * scales them into year, month, day and hour offsets for buildResult.
 */
package app.calendar2;

import app.bazi.ChartTime;
import app.calendar.lunar.SolarDateTime;
import app.calendar.lunar.SolarTerm;

public class HalfDayCalendarConverter
        extends AbstractCalendarConverter{
    @Override
    public ChartTime create(SolarDateTime time, SolarTerm lastSolarTerm) {
        int totalHourDiff =
                Math.abs(lastSolarTerm.getJulianDay().toDateTime().minutesFrom(time)) / 60;
        // 4320 hours make a year, 360 a month and 12 a day, and each leftover hour becomes 2
        // minutes. For example, 4500 hours gives 1 year, 0 months and 15 days.
        int years = totalHourDiff / 12 / 360;
        int y_m=totalHourDiff % (12 * 360);
        int months = y_m  / 360;
        int m_h=y_m  % 360;
        int hours = m_h / 12;
        int m2_h=m_h % 12;
        int minutes = m2_h * 2;
        return buildResult(time,years,months,hours,minutes,0,0);
    }
}
