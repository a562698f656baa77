/*
 * Names one of the five ROOMS entries by index; withIndex builds a new Room2 from offsetIndex(n)
 * rather than changing this one.
 */
package lorneto;

import util.cycle.IndexedNameList;

public class Room2 extends IndexedNameList {

    public static final String[] ROOMS = new String[] { "门", "碓磨", "厨灶", "仓库", "房床" };

    public Room2(int n) {
        super(ROOMS, n);
    }

    @Override
    public Room2 withIndex(int n) {
        return new Room2(offsetIndex(n));
    }
}
