/*
 * Pairs a SolarTerm with a day number inside it; getSolarTerm casts the inherited base field back
 * to SolarTerm.
 */
package seasons;

import util.cycle.NumberedDay;

public class SolarTermValue extends NumberedDay {
    public SolarTerm getSolarTerm() {
        return (SolarTerm) base;
    }

    public SolarTermValue(SolarTerm term, int dayIndexInTerm) {
        super(term, dayIndexInTerm);

    }
}
