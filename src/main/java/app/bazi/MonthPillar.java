/*
 * Represents one step at an index relative to a chart. Its StemBranch is the chart's hour pillar
 * stepped by getDayOffset: forward when the chart is forward, backward otherwise. Its date is the
 * chart's solar offset year advanced by the index. withIndex returns a new pillar at this index
 * plus the argument and leaves this one as it is.
 */
package app.bazi;

import app.calendar.cycle.StemBranch;
import app.calendar.year.CalendarYear;

import util.cycle.CircularSelectable;

public class MonthPillar extends CircularSelectable {
    public BaziChart chart;
    public int index;

    public MonthPillar(BaziChart chart, int index) {
        this.chart = chart;
        this.index = index;
    }

    public static MonthPillar create(BaziChart baziChart, int index) {
        return new MonthPillar(baziChart, index);
    }

    /**
     * 起止时间的年份差加 1，再加序号
     *
     * @return 当前序号
     */
    public int getDayOffset() {
        // Example: index 2, with an end year three after the start year, gives 2 + 1 + 3 = 6.
        return (
                index +
                        1 +
                        (chart.getEndTime().getYear() - chart.getStartTime().getYear())
        );
    }

    public CalendarYear getDate() {
        // 加偏移量获取流月时间
        CalendarYear offset = chart.getSolarOffset();
        return offset.next(index);
    }

    public StemBranch getStemBranch() {
        int dayOffset = getDayOffset();

        // With an offset of 6, a forward chart gives hour.next(6) and a backward chart gives
        // hour.next(-6).
        return (
                chart
                        .getPillars()
                        .getHour()
                        .next(chart.isForward() ? dayOffset : -dayOffset)
        );
    }

    @Override
    public MonthPillar withIndex(int index) {
        return create(chart, this.index + index);
    }

    @Override
    public String getName() {
        return getStemBranch().getName();
    }
}
