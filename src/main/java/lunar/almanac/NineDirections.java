/*
 * Nine named directions, built from an index or name through IndexedNameList; withIndex returns a
 * NineDirections at offsetIndex of the offset.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class NineDirections extends IndexedNameList {

    public static final String[] NAMES = new String[]{"北", "西南", "东", "东南", "中", "西北", "西", "东北", "南"};

    public NineDirections(int index) {
        super(NAMES, index);
    }

    public static NineDirections fromIndex(int index) {
        return new NineDirections(index);
    }

    public static NineDirections fromName(String name) {
        return new NineDirections(name);
    }

    public NineSpirits toHeaven() {
        // Uses the same index in NineSpirits, whose toDirection maps it back unchanged.
        return NineSpirits.fromIndex(index);
    }

    public FiveElements toFiveElement() {
        // Index 0, 北, gives element 4, 水, and 8, 南, gives 1, 火; for each direction
        // FiveElements.toDirection returns, this table leads back to the starting element.
        int[] map = new int[]{4, 2, 0, 0, 2, 3, 3, 2, 1};
        return FiveElements.fromIndex(map[index]);
    }

    @Override
    public NineDirections withIndex(int index) {
        return NineDirections.fromIndex(offsetIndex(index));
    }

    public NineDirections(String name) {
        super(NAMES, name);
    }
}
