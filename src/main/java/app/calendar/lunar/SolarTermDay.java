/*
 * Pairs a SolarTerm with a day number through NumberedDay; getSolarTerm casts the stored base back
 * to SolarTerm.
 */
package app.calendar.lunar;

import util.cycle.NumberedDay;

/**
 * 节气日
 */
public class SolarTermDay extends NumberedDay {

    public SolarTermDay(SolarTerm base, int day) {
        super(base, day);
    }

    /**
     * 获取节气日的节气
     * @return 节气
     */
    public SolarTerm getSolarTerm() {
        return (SolarTerm) base;
    }
}
