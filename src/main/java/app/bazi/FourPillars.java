/*
 * Holds the year, month, day and hour StemBranch pillars, built either from values or from names.
 * It derives further pillars by index arithmetic on the month, day and hour branches and the year
 * stem. findMatchingDates searches a year range for SolarTime values whose recomputed four pillars
 * equal this object. It steps through candidate years 60 at a time and tries one or two hours for
 * each candidate day. getName joins the four pillars with single spaces.
 */
package app.bazi;

import java.util.ArrayList;
import java.util.List;

import app.calendar.cycle.Branch;
import app.calendar.cycle.Stem;
import app.calendar.cycle.StemBranch;
import app.calendar.lunar.SolarDay;
import app.calendar.lunar.SolarTerm;
import app.calendar.lunar.SolarTime;

import lunar.almanac.BranchRelation;

import util.cycle.CircularIndex;

/**
 * 四柱
 *
 */
public class FourPillars extends CircularIndex {

    public StemBranch year;
    public StemBranch month;
    public StemBranch day;
    public StemBranch hour;

    public FourPillars(StemBranch year, StemBranch month, StemBranch day, StemBranch hour) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
    }

    /**
     * Instantiates a new FourPillars
     *
     * @param year  year pillar name
     * @param month month pillar name
     * @param day   day pillar name
     * @param hour  hour pillar name
     */
    public FourPillars(String year, String month, String day, String hour) {
        // Each name is resolved separately by StemBranch.fromName, so the result depends on how
        // that method treats an unknown name.
        this(
                StemBranch.fromName(year),
                StemBranch.fromName(month),
                StemBranch.fromName(day),
                StemBranch.fromName(hour)
        );
    }

    @Override
    public String getName() {
        return String.format(
                "%s %s %s %s",
                year,
                month,
                day,
                hour
        );
    }

    /**
     * Only the month pillar is used. Its stem and branch are shifted by different amounts, so the
     * pair is rebuilt from their names instead of by stepping the StemBranch itself.
     */
    public StemBranch getTertiaryPillar() {
        // 月干后移一位、月支后移三位
        return StemBranch.fromName(month.getStem().next(1).getName() + month.getBranch().next(3).getName());
    }

    public StemBranch getQuaternaryPillar() {
        // 月支与时支各前移一位后的序号之和
        int hourIndex = month.getBranch().next(-1).getIndex() + hour.getBranch().next(-1).getIndex();
        int goldenIndex = hourIndex >= 14 ? 26 : 14;
        int insetIndex = goldenIndex- hourIndex;
        int branchIndex = ( year.getStem().getIndex() + 1) * 2 + (insetIndex - 1);

        return  StemBranch.fromName(
                Stem.fromIndex(branchIndex).getName() +
                Branch.fromIndex(insetIndex + 1).getName()
        );
    }

    public StemBranch getSecondaryPillar() {
        // Example: a day branch index of 2 gives Branch.fromIndex(11). The stem is the day stem
        // stepped five ahead.
        return  StemBranch.fromName(
            day.getStem().next(5).getName() +
            Branch.fromIndex(13 - day.getBranch().getIndex()).getName()
        );
    }

    public BranchRelation getBranchDifference() {
        // The raw difference can be negative. For example, day branch 1 and month branch 4 give
        // -3, which is passed to BranchRelation.fromIndex as is.
        return BranchRelation.fromIndex(day.getBranch().getIndex() - month.getBranch().getIndex());
    }

    public StemBranch getHiddenPillar() {
        // 月支与时支序号之和取模 12
        int hiddenOffset = (month.getBranch().getIndex() + hour.getBranch().getIndex()) % 12;

        int branchIndex = (year.getStem().getIndex() + 1) * 2 + (hiddenOffset - 1);
        return  StemBranch.fromName(Stem.fromIndex(branchIndex).getName() + Branch.fromIndex(hiddenOffset + 1).getName());
    }
    /**
     * 获取四柱与此相同的时间列表
     *
     * @param minYear 最小年
     * @param maxYear 最大年
     * @return 四柱相同的时间列表
     */
    public List<SolarTime> findMatchingDates(int minYear, int maxYear) {
        List<SolarTime> result = new ArrayList<>();

        // Despite its name, this value is the month branch stepped back two. It is later used as
        // the number of two-term steps to advance from the year's third term.
        int yearStemIndex = month.getBranch().next(-2).getIndex();
        // Gives the month stem index implied by the year stem and that offset. For example, year
        // stem 0 and offset 3 give 2 + 3 = 5.
        int mainBranchIndex = (year.getStem().getIndex() + 1) * 2 + yearStemIndex;
        // 月干与由年干推得的月干不一致时没有匹配
        if (!Stem.fromIndex(mainBranchIndex).equals(month.getStem())) {
            // An empty list is returned, never null.
            return result;
        }

        int yearMin = year.next(-57).getIndex();

        int yearOffset = yearStemIndex;
        // The first candidate year is one above the year pillar's index after stepping back 57.
        int yearIndex = yearMin + 1;

        // 时支序号为 0 时同时检查 0 时与 23 时
        int hourOffset = hour.getBranch().getIndex() * 2;
        int[] times = hourOffset == 0
                ? new int[]{0, 23}
                : new int[]{hourOffset};


        // 以 60 年为步长跳到 minYear - 1 附近
        if (minYear - 1 > yearIndex) {
            // Jumps to the first value of the 60-year sequence that is at least minYear - 1. For
            // example, a start of 10 with minYear 2000 adds ceil(1989 / 60) * 60 = 2040, giving
            // 2050.
            yearIndex += (int) Math.ceil((minYear - 1 - yearIndex) / 60.0) * 60;
        }

        while (yearIndex <= maxYear) {
            SolarTerm term = SolarTerm.of(yearIndex, 3);

            if (yearOffset > 0) {
                // The advance happens only for a positive offset; a zero offset keeps the year's
                // third term.
                term = term.next(yearOffset * 2);
            }
            SolarTime examTarget = term.getJulianDay().getSolarTime();
            // A candidate that lands before minYear is skipped, but the loop still advances 60
            // years.
            if (examTarget.getYear() >= minYear) {
                SolarDay solar = examTarget.getSolarDay();

                // 移到与日柱相同的日子
                int targetOffset = day.next(-solar.getLunarDay().getCycle().getIndex()).getIndex();
                if (targetOffset > 0) {
                    solar = solar.next(targetOffset);
                }

                for (int hour :
                        times) {
                    // 仅在未偏移且小时相同时保留分秒
                    int minute = 0;
                    int second = 0;

                    // Minutes and seconds are copied only when the candidate is still the term
                    // instant's own day and hour. Every other candidate starts exactly on the
                    // hour.
                    if (targetOffset == 0 && hour == examTarget.getHour()) {
                        minute = examTarget.getMinute();
                        second = examTarget.getSecond();
                    }
                    SolarTime obj = SolarTime.of(
                            solar.getYear(),
                            solar.getMonth(),
                            solar.getDay(),
                            hour,
                            minute,
                            second
                    );

                    // Every candidate is confirmed by recomputing its pillars; a mismatch in any
                    // pillar drops it.
                    if (obj.getLunarTime().getFourPillars().equals(this)) {
                        result.add(obj);
                    }
                }
            }
            // The step is 60 years because the check above needs the year pillar to repeat.
            yearIndex += 60;
        }

        return result;
    }

    public StemBranch getYear() {
        return year;
    }

    public StemBranch getMonth() {
        return month;
    }

    public StemBranch getDay() {
        return day;
    }

    public StemBranch getHour() {
        return hour;
    }
}
