/*
 * Selects one entry of a fixed nine-label list, either by index or by matching text, through
 * IndexedNameList. withIndex passes the index through the inherited offsetIndex and returns a new
 * selector instead of changing this one.
 */
package model.picker;

import util.cycle.IndexedNameList;

public class LabelSelector extends IndexedNameList {
    public static final String[] labels = new String[]{"一九","二九","三九","四九","五九","六九","七九","八九","九九"};

    public LabelSelector(int index) {
        super(labels, index);
    }

    public LabelSelector(String name) {
        super(labels, name);
    }

    public static LabelSelector fromIndex(int index) {
        return new LabelSelector(index);
    }

    public static LabelSelector fromText(String name) {
        return new LabelSelector(name);
    }

    @Override
    public LabelSelector withIndex(int index) {
        return fromIndex(offsetIndex(index));
    }
}
