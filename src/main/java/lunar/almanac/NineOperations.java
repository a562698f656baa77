/*
 * Nine numbered periods, built from an index or name through IndexedNameList; withIndex returns a
 * NineOperations at offsetIndex of the offset.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class NineOperations extends IndexedNameList {

    public static final String[] NAMES = new String[]{"一运", "二运", "三运", "四运", "五运", "六运", "七运", "八运", "九运"};

    public NineOperations(int index) {
        super(NAMES, index);
    }

    public static NineOperations fromIndex(int index) {
        return new NineOperations(index);
    }

    public static NineOperations fromName(String name) {
        return new NineOperations(name);
    }

    public ThreeYuan toPeriod() {
        // Integer division groups three periods per ThreeYuan: indices 0–2 give 0, 3–5 give 1, 6–8
        // give 2, so 七运 at index 6 gives 下元.
        return ThreeYuan.fromIndex(index / 3);
    }


    @Override
    public NineOperations withIndex(int index) {
        return NineOperations.fromIndex(offsetIndex(index));

    }

    public NineOperations(String name) {
        super(NAMES, name);
    }
}
