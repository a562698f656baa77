/*
 * Thirty named entries, built from an index or name through IndexedNameList; withIndex returns a
 * ThirtyNaYin at offsetIndex of the offset, keeping the subtype.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class ThirtyNaYin extends IndexedNameList {

    /**
     * An instance's index is its place in this list, so reordering changes what every stored index
     * means.
     */
    public static final String[] NAMES = new String[]{"海中金", "炉中火", "大林木", "路旁土",
            "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土",
            "霹雳火", "松柏木", "长流水", "沙中金",
            "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金",
            "桑柘木", "大溪水", "沙中土", "天上火",
            "石榴木", "大海水"};

    public ThirtyNaYin(int index) {
        super(NAMES, index);
    }

    public static ThirtyNaYin fromIndex(int index) {
        return new ThirtyNaYin(index);
    }

    public static ThirtyNaYin fromName(String name) {
        return new ThirtyNaYin(name);
    }

    @Override
    public ThirtyNaYin withIndex(int index) {
        return ThirtyNaYin.fromIndex(offsetIndex(index));
    }

    public ThirtyNaYin(String name) {
        super(NAMES, name);
    }
}
