/*
 * Names one of the twelve STARS entries, chosen by lunar month.
 */
package lorneto;

import com.tyme.lunar.LunarMonth;
import util.cycle.IndexedNameList;

public class Star extends IndexedNameList {

    public static final String[] STARS = new String[] {"占房床", "占户窗", "占门堂", "占厨灶", "占房床", "占床仓", "占碓磨", "占厕户", "占门房", "占房床", "占灶炉", "占房床" };

    public Star(int n) {
        super(STARS, n);
    }

    @Override
    public Star withIndex(int n) {
        return new Star(offsetIndex(n));
    }

    public static Star fromIndex(LunarMonth heavenly) {
        // Leap months have no entry and yield null; month 1 maps to index 0 and month 12 to index
        // 11.
        if (heavenly.isLeap()) {
            return null;
        }

        return new Star(heavenly.getMonth() - 1);
    }
}
