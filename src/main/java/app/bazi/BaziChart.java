/*
 * Builds a chart from a birth SolarTime and a Gender. It takes the four pillars from the birth's
 * lunar time, sets the direction from the year stem's polarity and the gender, picks a starting
 * solar term, and asks the shared calculator for a ChartTime. The getters expose that ChartTime.
 * YearPillar and MonthPillar read this chart through getPillars, isForward, getStartTime,
 * getEndTime and getSolarOffset.
 */
package app.bazi;

import app.calendar.lunar.SolarTerm;
import app.calendar.lunar.SolarTime;
import app.calendar.year.CalendarYear;
import app.calendar2.ScaledCalendarConverter;
import app.factory.ComponentFactory;

import lunar.Gender;
import lunar.LunarPolarity;

public class BaziChart {

    /**
     * This field is static, so reassigning it changes the calculator for every chart constructed
     * afterwards.
     */
    public static ComponentFactory calculator = new ScaledCalendarConverter();

    public ChartTime timing;
    public FourPillars pillars;
    public Gender gender;
    public boolean forward;

    public BaziChart(SolarTime birth, Gender gender) {
        this.gender = gender;
        this.pillars = birth.getLunarTime().getFourPillars();

        // 阳年男命、阴年女命顺排，反之逆排
        boolean isYangYear = LunarPolarity.YANG == pillars.getYear().getStem().getPolarity();
        boolean isManNature = Gender.MAN == gender;
        // forward is true exactly when both flags match: a yang year with a man, or a non-yang
        // year with a non-man.
        forward = (isYangYear && isManNature) || (!isYangYear && !isManNature);

        // 非奇数序节气时退回上一个节气，顺排时再向后取两个
        SolarTerm startTerm = birth.getSolarTerm();
        if (!startTerm.isOddTerm()) {
            startTerm = startTerm.next(-1);
        }
        if (forward) {
            startTerm = startTerm.next(2);
        }

        // The calculator receives the original birth time together with the adjusted term, and
        // this chart keeps the ChartTime it returns.
        timing = calculator.create(birth, startTerm);
    }

    public static BaziChart create(SolarTime birth, Gender gender) {
        return new BaziChart(birth, gender);
    }

    public int getDay() {
        return timing.getDay();
    }

    public FourPillars getPillars() {
        return pillars;
    }

    /**
     * 出生时刻所属年份加上起止时间的年份差
     *
     * @return 对应的年份
     */
    public CalendarYear getSolarOffset() {
        // The start's lunar year is combined with a solar-year difference. For example, a lunar
        // year of 1990, with an end time three solar years after the start, gives CalendarYear
        // 1993.
        return CalendarYear.fromYear(getStartTime().getLunarTime().getYear() + getEndTime().getYear() - getStartTime().getYear());
    }

    public SolarTime getEndTime() {
        return timing.getEndTime();
    }

    public Gender getGender() {
        return gender;
    }

    public int getHour() {
        return timing.getHour();
    }

    public int getMinute() {
        return timing.getMinute();
    }

    public int getMonth() {
        return timing.getMonth();
    }

    public YearPillar getYearPillar() {
        // Index 0 is the first step; later steps come from withIndex on the returned pillar.
        return YearPillar.create(this, 0);
    }

    public MonthPillar getMonthPillar() {

        return MonthPillar.create(this, 0);
    }

    public SolarTime getStartTime() {
        return timing.getStartTime();
    }

    public int getYear() {
        return timing.getYear();
    }

    public boolean isForward() {
        return forward;
    }
}
