/*
 * Seven weekday names with 日 at index 0, built from an index or name through IndexedNameList;
 * withIndex returns a Weekday at offsetIndex of the offset.
 */
package lunar.almanac;

import util.cycle.IndexedNameList;

import com.tyme.culture.star.seven.SevenStar;

public class Weekday extends IndexedNameList {

    public static final String[] NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    public Weekday(int index) {
        super(NAMES, index);
    }

    public static Weekday fromIndex(int index) {
        return new Weekday(index);
    }

    public static Weekday fromName(String name) {
        return new Weekday(name);
    }

    public SevenStar toGanzhi() {
        // Passes the same index to SevenStar.fromIndex, so index 0 must mean the same day in both.
        return SevenStar.fromIndex(index);
    }

    @Override
    public Weekday withIndex(int index) {
        return Weekday.fromIndex(offsetIndex(index));
    }

    public Weekday(String name) {
        super(NAMES, name);
    }
}
