/*
 * Twelve named signs in a fixed order from index 0, 白羊, built from an index or name through
 * IndexedNameList; withIndex returns a TwelveSigns at offsetIndex of the offset, keeping the
 * subtype.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

public class TwelveSigns extends IndexedNameList {

    public static final String[] NAMES = new String[]{"白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯", "水瓶", "双鱼"};

    public TwelveSigns(int index) {
        super(NAMES, index);
    }

    public static TwelveSigns fromIndex(int index) {
        return new TwelveSigns(index);
    }

    public static TwelveSigns fromName(String name) {
        return new TwelveSigns(name);
    }

    @Override
    public TwelveSigns withIndex(int index) {
        return TwelveSigns.fromIndex(offsetIndex(index));
    }

    public TwelveSigns(String name) {
        super(NAMES, name);
    }
}
