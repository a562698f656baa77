/*
 * Nine named heavens, built from an index or name through IndexedNameList; withIndex returns a
 * NineSpirits at offsetIndex of the offset.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class NineSpirits extends IndexedNameList {

    public static final String[] NAMES = new String[]{"玄天", "朱天", "苍天", "阳天", "钧天", "幽天", "颢天", "变天", "炎天"};

    public NineSpirits(int index) {
        super(NAMES, index);
    }

    public static NineSpirits fromIndex(int index) {
        return new NineSpirits(index);
    }

    public static NineSpirits fromName(String name) {
        return new NineSpirits(name);
    }

    public NineDirections toDirection() {
        // Uses the same index in NineDirections, the reverse of NineDirections.toHeaven.
        return NineDirections.fromIndex(index);
    }

    @Override
    public NineSpirits withIndex(int index) {
        return NineSpirits.fromIndex(offsetIndex(index));
    }

    public NineSpirits(String name) {
        super(NAMES, name);
    }
}
