/*
 * Represents a ten-year step at an index relative to a chart. The start date is the chart's solar
 * offset year plus index * 10, and the end date is nine years after that. The StemBranch is the
 * chart's month pillar stepped index + 1, forward or backward following the chart's direction.
 * getMonthPillar returns a MonthPillar at index * 10, so its first entry matches this step's first
 * year. withIndex adds the argument to the current index.
 */
package app.bazi;

import app.calendar.cycle.StemBranch;
import app.calendar.year.CalendarYear;

import util.cycle.CircularSelectable;

public class YearPillar extends CircularSelectable {

    public BaziChart chart;
    public int index;

    public YearPillar(BaziChart baziChart, int index) {
        chart = baziChart;
        this.index = index;
    }


    public static YearPillar create(BaziChart chart, int index){
        return new YearPillar(chart, index);
    }

    /**
     * 起始序号加 9
     *
     * @return 结束序号
     */
    public int getEndDayOffset() {
        // Example: a start offset of 14 gives an end offset of 23, which spans ten values
        // inclusive.
        return getDayOffset() + 9;
    }

    public CalendarYear getStartDate() {
        // 加偏移量获取大运时间
        CalendarYear offset = chart.getSolarOffset();
        return offset.next(index * 10);
    }

    public CalendarYear getEndDate() {
        return getStartDate().next(9);
    }

    @Override
    public String getName() {
        return getStemBranch().getName();
    }

    /**
     * 取得大运天干地支
     *
     * @return 大运天干地支
     */
    public StemBranch getStemBranch() {
        // The step is index + 1, so index 0 already moves one pillar: next(1) when forward,
        // next(-1) when backward.
        return (
                chart
                        .getPillars()
                        .getMonth()
                        .next(chart.isForward() ? index + 1 : -(index + 1))
        );
    }

    /**
     * 起止时间的年份差加 1，再加每步 10
     *
     * @return 起始序号
     */
    public int getDayOffset() {
        // Example: index 1, with an end year three after the start year, gives 10 + 1 + 3 = 14.
        return (
                index * 10 +
                        1 +
                        (chart.getEndTime().getYear() - chart.getStartTime().getYear())
        );
    }

    public MonthPillar getMonthPillar() {
        return MonthPillar.create(this.chart, this.index * 10);
    }

    @Override
    public YearPillar withIndex(int index) {
        return create(chart, this.index + index);
    }
}
