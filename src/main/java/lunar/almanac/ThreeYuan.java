/*
 * Three named eras in a fixed order, index 0 to 2, built from an index or name through
 * IndexedNameList; NineOperations.toPeriod picks one by dividing its index by 3.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class ThreeYuan extends IndexedNameList {

    public static final String[] NAMES = new String[]{"上元", "中元", "下元"};

    public ThreeYuan(int index) {
        super(NAMES, index);
    }

    public static ThreeYuan fromIndex(int index) {
        return new ThreeYuan(index);
    }

    public static ThreeYuan fromName(String name) {
        return new ThreeYuan(name);
    }

    @Override
    public ThreeYuan withIndex(int index) {
        return ThreeYuan.fromIndex(offsetIndex(index));
    }

    public ThreeYuan(String name) {
        super(NAMES, name);
    }

}
