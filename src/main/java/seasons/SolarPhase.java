/*
 * Cyclic name list over the three STAGES entries. of, ofName and withIndex all build new
 * instances, and withIndex passes its argument through the inherited offsetIndex first.
 */
package seasons;

import util.cycle.IndexedNameList;

public class SolarPhase extends IndexedNameList {

    public static SolarPhase of(int index) { return new SolarPhase(index); }
    public static SolarPhase ofName(String name) { return new SolarPhase(name); }

    @Override
    public SolarPhase withIndex(int phaseIndex) {
        return SolarPhase.of(offsetIndex(phaseIndex));
    }

    public SolarPhase(int index) {
        super(STAGES, index);
    }

    public SolarPhase(String name) {
        super(STAGES, name);
    }

    public static final String STAGES[] = new String[]{"初候", "二候", "三候"};

}
