/*
 * Twelve named stages in a fixed order from index 0, 长生, built from an index or name through
 * IndexedNameList; withIndex returns a TwelveStages at offsetIndex of the offset, keeping the
 * subtype.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class TwelveStages extends IndexedNameList {

    public static final String[] NAMES = new String[]{"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};

    public TwelveStages(int index) {
        super(NAMES, index);
    }

    public static TwelveStages fromIndex(int index) {
        return new TwelveStages(index);
    }

    public static TwelveStages fromName(String name) {
        return new TwelveStages(name);
    }

    @Override
    public TwelveStages withIndex(int index) {
        return TwelveStages.fromIndex(offsetIndex(index));
    }

    public TwelveStages(String name) {
        super(NAMES, name);
    }
}
