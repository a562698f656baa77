/*
 * Five named elements in a fixed order that defines each index, built from an index or a name
 * through IndexedNameList. plusOne, plusTwo, minusOne and minusTwo step through withIndex, which
 * builds a new FiveElements at offsetIndex of the offset.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class FiveElements extends IndexedNameList {

    public static final String[] NAMES = new String[]{"木", "火", "土", "金", "水"};

    public FiveElements(int index) {
        super(NAMES, index);
    }

    public static FiveElements fromIndex(int index) {
        return new FiveElements(index);
    }

    public static FiveElements fromName(String name) {
        return new FiveElements(name);
    }

    public NineDirections toDirection() {
        // Index 0, 木, maps to direction 2, 东, and 4, 水, to 0, 北; NineDirections.toFiveElement maps
        // each of these back.
        int[] map = new int[]{2, 8, 4, 6, 0};
        return NineDirections.fromIndex(map[index]);
    }

    public FiveElements plusOne() {
        return withIndex(1);
    }

    public FiveElements plusTwo() {
        return withIndex(2);

    }

    public FiveElements minusOne() {
        return withIndex(-1);

    }

    public FiveElements minusTwo() {
        return withIndex(-2);
    }

    @Override
    public FiveElements withIndex(int index) {
        return FiveElements.fromIndex(offsetIndex(index));
    }

    public FiveElements(String name) {
        super(NAMES, name);
    }
}
