/*
 * Scales the absolute minutes between the time and the last solar term into year, month, day, hour
 * and minute offsets for buildResult.
 */
package app.calendar2;

import app.bazi.ChartTime;
import app.calendar.lunar.SolarDateTime;
import app.calendar.lunar.SolarTerm;

public class ScaledCalendarConverter
        extends AbstractCalendarConverter{
    @Override
    public ChartTime create(SolarDateTime time, SolarTerm lastSolarTerm) {
        int timePass =
                Math.abs(lastSolarTerm.getJulianDay().toDateTime().minutesFrom(time));
        // 按分钟计：259200 = 4320 * 60，21600 = 360 * 60，720 = 12 * 60
        int years = timePass / 259200;
        int y_m = timePass % 259200;
        int months = y_m / 21600;
        int m_d = y_m % 21600;
        int days = m_d / 720;
        int d_h = m_d % 720;
        // Each hour offset is 30 real minutes, and each leftover minute counts double. For
        // example, 300000 minutes gives 1 year, 1 month, 26 days, 16 hours and 0 minutes.
        int hours = d_h / 30;
        int minutes = d_h % 30 * 2;
        return buildResult(time, years, months, days, hours, minutes, 0);
    }
}
