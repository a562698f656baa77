/*
 * Thirty named moon phases, built from an index or name through IndexedNameList; withIndex returns
 * a MoonPhase at offsetIndex of the offset.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class MoonPhase extends IndexedNameList {

    /**
     * Several names repeat at neighbouring indices, such as 2 and 3, so a name does not pick out
     * one index and fromName's choice rests on IndexedNameList.
     */
    public static final String[] NAMES = new String[]{"朔月", "既朔月", "蛾眉新月", "蛾眉新月", "蛾眉月", "夕月", "上弦月", "上弦月", "九夜月", "宵月", "宵月", "宵月", "渐盈凸月", "小望月", "望月", "既望月", "立待月", "居待月", "寝待月", "更待月", "渐亏凸月", "下弦月", "下弦月", "有明月", "有明月", "蛾眉残月", "蛾眉残月", "残月", "晓月", "晦月"};

    public MoonPhase(int index) {
        super(NAMES, index);
    }

    public static MoonPhase fromIndex(int index) {
        return new MoonPhase(index);
    }

    public static MoonPhase fromName(String name) {
        return new MoonPhase(name);
    }

    @Override
    public MoonPhase withIndex(int index) {
        return MoonPhase.fromIndex(offsetIndex(index));
    }

    public MoonPhase(String name) {
        super(NAMES, name);
    }
}
