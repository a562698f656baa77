/*
 * Builds a ChartTime from a lunar date and a solar term.
 */
package app.factory;

import app.bazi.ChartTime;
import app.calendar.lunar.LunarDate;
import app.calendar.lunar.SolarTerm;

public interface ComponentFactory {
    ChartTime create(LunarDate lD, SolarTerm st);
}
