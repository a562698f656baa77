/*
 * Models one half of a Gregorian year as a SolarYear plus an index of 0 or 1, which the
 * constructor checks. getMonths and getSeasons expand it into its six SolarMonth and two
 * SolarSeason objects. withIndex steps by whole halves and carries any overflow into the year.
 */
package app.calendar.lunar;

import com.tyme.solar.SolarYear;

import java.util.ArrayList;
import java.util.List;

import util.cycle.CircularSelectable;

/**
 * 公历半年
 */
public class SolarHalfYear extends CircularSelectable {

    /** 所属公历年 */
    public SolarYear year;
    /** 半年在年中的序号，0 - 上半年，1 - 下半年 */
    public int halfYearIndex;

    public static final String[] HALF_YEAR_NAMES = new String[]{"上半年", "下半年"};

    /**
     * 获取公历指定年的半年对象
     * @param yearNumber 年数
     * @param halfYearIndex 半年序号
     * @return 公历半年对象
     */
    public static SolarHalfYear of(int yearNumber, int halfYearIndex) {
        return new SolarHalfYear(yearNumber, halfYearIndex);
    }

    public SolarHalfYear(int yearNumber, int halfYearIndex) {
        if (halfYearIndex < 0 || halfYearIndex > 1) {
            throw new IllegalArgumentException(String.format("illegal solar half year index: %d", halfYearIndex));
        }
        year = SolarYear.fromYear(yearNumber);
        this.halfYearIndex = halfYearIndex;
    }

    public int getHalfYearIndex() {
        return halfYearIndex;
    }

    /**
     * 获取公历半年中的月份列表
     * @return 公历月份列表
     */
    public List<SolarMonth> getMonths() {
        List<SolarMonth> months = new ArrayList<>(6);
        int yearNumber = getYearNumber();
        for (int i = 1; i < 7; i++) {
            // Index 0 yields months 1–6 and index 1 yields months 7–12.
            months.add(SolarMonth.of(yearNumber, halfYearIndex * 6 + i));
        }
        return months;
    }

    /**
     * 获取公历半年中的季节列表
     * @return 公历季节列表
     */
    public List<SolarSeason> getSeasons() {
        List<SolarSeason> seasons = new ArrayList<>(2);
        int yearNumber = getYearNumber();
        for (int i = 0; i < 2; i++) {
            // Index 0 yields seasons 0 and 1, and index 1 yields seasons 2 and 3.
            seasons.add(SolarSeason.of(yearNumber, halfYearIndex * 2 + i));
        }
        return seasons;
    }

    /**
     * 公历半年所在年
     *
     * @return 公历年对象
     */
    public SolarYear getYear() {
        return year;
    }

    /**
     * 获取公历半年名称
     *
     * @return 公历半年名称
     */
    @Override
    public String getName() {
        // The constructor's 0–1 check keeps this array lookup in range.
        return HALF_YEAR_NAMES[halfYearIndex];
    }

    /**
     * 获取公历半年对应的年数
     * @return 公历年数
     */
    public int getYearNumber() {
        return year.getYear();
    }

    /**
     * 半年切换
     * @param offset 半年的偏移
     * @return 公历半年对象
     */
    @Override
    public SolarHalfYear withIndex(int offset) {
        // Halves are counted from the start of the year, so dividing 2 * year + i by 2 carries
        // into the year. For example, the second half of 2024 with offset 1 gives i = 2, year
        // (4048 + 2) / 2 = 2025 and index mod(2, 2) = 0, which is the first half of 2025.
        int i = halfYearIndex + offset;
        return SolarHalfYear.of((2 * getYearNumber() + i) / 2, mod(i, 2));
    }

    /**
     * 年份加半年名称
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        return year + getName();
    }
}
