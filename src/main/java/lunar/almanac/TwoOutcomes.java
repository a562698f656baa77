/*
 * Two named outcomes, index 0 吉 and 1 凶, built from an index or name through IndexedNameList;
 * withIndex returns a TwoOutcomes at offsetIndex of the offset.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class TwoOutcomes extends IndexedNameList {

    public static final String[] NAMES = new String[]{"吉", "凶"};

    public TwoOutcomes(int index) {
        super(NAMES, index);
    }

    public static TwoOutcomes fromIndex(int index) {
        return new TwoOutcomes(index);
    }

    public static TwoOutcomes fromName(String name) {
        return new TwoOutcomes(name);
    }

    @Override
    public TwoOutcomes withIndex(int index) {
        return TwoOutcomes.fromIndex(offsetIndex(index));
    }

    public TwoOutcomes(String name) {
        super(NAMES, name);
    }
}
