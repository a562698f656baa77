/*
 * Shifts a base solar date-time by year, month, day, hour, minute and second offsets and wraps the
 * result in a ChartTime. Subclasses compute the offsets in create and hand them to buildResult,
 * which carries each overflow into the next larger unit.
 */
package app.calendar2;

import app.bazi.ChartTime;
import app.calendar.lunar.SolarDateTime;
import app.calendar.lunar.SolarMonth;
import app.factory.ComponentFactory;

public abstract class AbstractCalendarConverter
        implements ComponentFactory<ChartTime, SolarDateTime>{
    public ChartTime buildResult(SolarDateTime time, int year, int month, int day,
                                 int hour,int minute,int second){
        int dayDiff = time.getDay() + day;
        int hourDiff = time.getHour() + hour;
        // Seconds carry first. For example, 40 s plus 30 s gives (70)/60 = 1 extra minute and 70 %
        // 60 = 10 seconds; the same carry then runs minute into hour and hour into day.
        int minuteDiff = time.getMinute() + minute + (time.getSecond() + second) / 60;
        int secondDiff = (time.getSecond() + second) % 60;
        hourDiff += minuteDiff / 60;
        minuteDiff %= 60;
        dayDiff += hourDiff / 24;
        hourDiff %= 24;
        SolarMonth solarMonth = SolarMonth
                .of(time.getYear() + year, time.getMonth())
                .plusMonths(month);
        //Check that the day belongs to this month
        int monthDays = solarMonth.getDayCount();
        // Extra days roll into following months one at a time, so day 35 in a 31-day month becomes
        // day 4 of the next month.
        while (dayDiff > monthDays){
            dayDiff -= monthDays;
            solarMonth = solarMonth.plusMonths(1);
            monthDays = solarMonth.getDayCount();
        }
        // The original time, the shifted time and the year to minute offsets are stored; the
        // second offset is not passed to ChartTime.
        return new ChartTime(
                time,
                SolarDateTime.of(
                        solarMonth.getYearNumber(),
                        solarMonth.getMonthNumber(),
                        dayDiff,
                        hourDiff,
                        minuteDiff,
                        secondDiff
                ),
                year,
                month,
                day,
                hour,
                minute
        );
    }
}
