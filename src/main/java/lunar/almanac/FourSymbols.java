/*
 * Four named symbols in a fixed order, built from an index or name through IndexedNameList;
 * withIndex returns a FourSymbols at offsetIndex of the offset.
 */
package lunar.almanac;

import com.tyme.culture.Zone;

import util.cycle.IndexedNameList;

public class FourSymbols extends IndexedNameList {

    public static final String[] NAMES = new String[]{"青龙", "玄武", "白虎", "朱雀"};

    public FourSymbols(int index) {
        super(NAMES, index);
    }

    public static FourSymbols fromIndex(int index) {
        return new FourSymbols(index);
    }

    public static FourSymbols fromName(String name) {
        return new FourSymbols(name);
    }

    public Zone toSymbol() {
        // Passes the same index to Zone.fromIndex, so the order of NAMES must match Zone's order.
        return Zone.fromIndex(index);
    }

    @Override
    public FourSymbols withIndex(int index) {
        return FourSymbols.fromIndex(offsetIndex(index));
    }

    public FourSymbols(String name) {
        super(NAMES, name);
    }
}
