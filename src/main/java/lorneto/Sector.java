/*
 * Names one of the six SECTORS entries by index; withIndex builds a new Sector from offsetIndex(n)
 * rather than changing this one.
 */
package lorneto;

import util.cycle.IndexedNameList;

public class Sector extends IndexedNameList {

    public static final String[] SECTORS = new String[] { "碓", "厕", "炉", "门", "栖", "床" };

    public Sector(int n) {
        super(SECTORS, n);
    }

    @Override
    public Sector withIndex(int n) {
        return new Sector(offsetIndex(n));
    }
}
