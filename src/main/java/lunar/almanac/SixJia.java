/*
 * Six names in a fixed order that defines each index, built from an index or name through
 * IndexedNameList; withIndex returns a SixJia at offsetIndex of the offset, keeping the subtype.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class SixJia extends IndexedNameList {

    public static final String[] NAMES = new String[]{"甲子", "甲戌", "甲申",
            "甲午", "甲辰", "甲寅"};

    public SixJia(int index) {
        super(NAMES, index);
    }

    public static SixJia fromIndex(int index) {
        return new SixJia(index);
    }

    public static SixJia fromName(String name) {
        return new SixJia(name);
    }

    @Override
    public SixJia withIndex(int index) {
        return SixJia.fromIndex(offsetIndex(index));

    }

    public SixJia(String name) {
        super(NAMES, name);
    }
}
