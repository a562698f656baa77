/*
 * Twenty-eight named animals in a fixed order, built from an index or name through
 * IndexedNameList; withIndex returns a TwentyEightCycle at offsetIndex of the offset.
 */
package lunar.almanac;

import com.tyme.culture.star.twentyeight.TwentyEightStar;

import util.cycle.IndexedNameList;

public class TwentyEightCycle extends IndexedNameList {

    public static final String[] NAMES = new String[]{"蛟", "龙", "貉", "兔", "狐", "虎", "豹", "獬", "牛", "蝠",
            "鼠", "燕", "猪", "獝", "狼", "狗", "彘", "鸡", "乌", "猴", "猿", "犴", "羊", "獐", "马", "鹿", "蛇", "蚓"};

    public TwentyEightCycle(int index) {
        super(NAMES, index);
    }

    public static TwentyEightCycle fromIndex(int index) {
        return new TwentyEightCycle(index);
    }

    public static TwentyEightCycle fromName(String name) {
        return new TwentyEightCycle(name);
    }

    public TwentyEightStar toLunar() {
        // Passes the same index to TwentyEightStar.fromIndex, so NAMES must stay in that library's
        // order.
        return TwentyEightStar.fromIndex(index);
    }

    @Override
    public TwentyEightCycle withIndex(int index) {
        return TwentyEightCycle.fromIndex(offsetIndex(index));
    }

    public TwentyEightCycle(String name) {
        super(NAMES, name);
    }
}
