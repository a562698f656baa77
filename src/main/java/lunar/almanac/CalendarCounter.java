/*
 * Builds almanac counts for a year from its first lunar day: each count is the number of steps
 * from that day's heavenly stem or earthly branch to a fixed target index, turned into a number
 * word by NAMES. The describe methods plug those words into fixed phrases, and all of them read
 * the public date field, so replacing date changes every result.
 */
package lunar.almanac;

import com.tyme.lunar.LunarDay;

import util.cycle.CircularIndex;

/**
 * Counts from the first day of the first lunar month of the given year, named by NAMES.
 */
public class CalendarCounter extends CircularIndex {

    public static final String[] NAMES = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    public CalendarCounter(int index) {
        // The argument goes straight to LunarDay.fromYmd as the lunar year, with month 1 and day
        // 1.
        date = LunarDay.fromYmd(index, 1, 1);
    }

    public LunarDay date;

    public static CalendarCounter of(int year) {

        return new CalendarCounter(year);

    }

    public String pickStem(int n) {
        var stem = date.getSixtyCycle().getHeavenStem();
        var nextStem = stem.stepsTo(n);
        // The step count indexes NAMES directly, so a count of 0 gives 一 and a count of 3 gives 四.
        return NAMES[nextStem];
    }

    public String pickBranch(int n) {
        var branch = date.getSixtyCycle().getEarthBranch();
        var nextBranch = branch.stepsTo(n);
        return NAMES[nextBranch];
    }

    @Override
    public String getName() {
        return "灶马头";
    }

    public String describeDragon() {
        return String.format("%s龙治水", pickBranch(4));
    }

    public String describeHorse() {
        return String.format("%s马驮谷", pickBranch(6));

    }

    public String describeRooster() {
        // Uses the same target branch, 9, as describeSpider, so both always show the same count.
        return String.format("%s鸡抢米", pickBranch(9));

    }

    public String describeOxPlough() {
        return String.format("%s牛耕田", pickBranch(1));

    }

    public String describeMouse() {
        return String.format("%s鼠偷粮", pickBranch(0));

    }

    public String describeSpider() {
        return String.format("%s姑看蚕", pickBranch(9));

    }

    public String describeRiceSharing() {
        return String.format("%s人分饼", pickStem(2));

    }

    public String describeSixPlace() {
        return String.format("%s人%s锄", pickBranch(2), pickStem(3));

    }

    public String describeFiveSixPlace() {
        return String.format("%s人%s丙", pickBranch(2), pickStem(2));
    }

    public String describeField() {
        return String.format("甲田%s分", pickStem(0));

    }

    public String describePigSlaughter() {
        return String.format("%s屠共猪", pickBranch(11));

    }

    public String describeHarvest() {
        return String.format("花收%s分", pickBranch(3));

    }

    public String describeGold() {
        return String.format("%s日得金", pickStem(7));

    }

    public String describeGrass() {
        return String.format("草子%s分", pickBranch(0));

    }
}
