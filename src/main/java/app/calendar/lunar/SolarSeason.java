/*
 * Models a Gregorian quarter as a SolarYear plus an index from 0 to 3, which the constructor
 * checks. getMonths expands it into its three SolarMonth objects, and withIndex steps by quarters
 * and carries into the year. SolarMonth.getSeason and SolarHalfYear.getSeasons both create
 * instances of it.
 */
package app.calendar.lunar;

import com.tyme.solar.SolarYear;

import java.util.ArrayList;
import java.util.List;

import util.cycle.CircularSelectable;

/**
 * 公历季节
 */
public class SolarSeason extends CircularSelectable {

    /** 所属公历年 */
    public SolarYear year;
    /** 公历季节在年中的序号，0 - 一季度，1 - 二季度，2 - 三季度，3 - 四季度 */
    public int seasonIndex;

    public static final String[] SEASON_NAMES = new String[]{"一季度", "二季度", "三季度", "四季度"};

    /**
     * 获取公历指定年的季对象
     * @param yearNumber 年数
     * @param seasonIndex 季节序号
     * @return 公历季对象
     */
    public static SolarSeason of(int yearNumber, int seasonIndex) {
        return new SolarSeason(yearNumber, seasonIndex);
    }

    public SolarSeason(int yearNumber, int seasonIndex) {
        if (seasonIndex < 0 || seasonIndex > 3) {
            throw new IllegalArgumentException(String.format("illegal solar season index: %d", seasonIndex));
        }
        year = SolarYear.fromYear(yearNumber);
        this.seasonIndex = seasonIndex;
    }

    /**
     * 获取公历季节在年中的序号
     * @return 公历季节序号
     */
    public int getSeasonIndex() {
        return seasonIndex;
    }

    /**
     * 获取公历季节中的月份列表
     * @return 公历月份列表
     */
    public List<SolarMonth> getMonths() {
        List<SolarMonth> months = new ArrayList<>(3);
        int yearNumber = getYearNumber();
        for (int i = 1; i < 4; i++) {
            // Index 0 yields months 1–3 and index 3 yields months 10–12.
            months.add(SolarMonth.of(yearNumber, seasonIndex * 3 + i));
        }
        return months;
    }

    /**
     * 公历季节所在年
     *
     * @return 公历年对象
     */
    public SolarYear getYear() {
        return year;
    }

    public int getYearNumber() {
        return year.getYear();
    }

    /**
     * 获取公历季节名称
     *
     * @return 公历季节名称
     */
    @Override
    public String getName() {
        // The constructor's range check keeps this lookup within the four names.
        return SEASON_NAMES[seasonIndex];
    }

    /**
     * 季切换
     * @param offset 季的偏移
     * @return 公历季对象
     */
    @Override
    public SolarSeason withIndex(int offset) {
        int i = seasonIndex + offset;
        // The fourth quarter of 2024 with offset 2 gives i = 5, year (8096 + 5) / 4 = 2025 and
        // index mod(5, 4) = 1, which is the second quarter of 2025.
        return SolarSeason.of((4 * getYearNumber() + i) / 4, mod(i, 4));
    }

    /**
     * 年份加季节名称
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        return year + getName();
    }
}
