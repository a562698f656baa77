/*
 * Represents one of the 24 named solar terms in a given year. Both constructors end in
 * setYearAndIndex, which estimates a base point and stores ShouXingUtil.calcQi of an offset from
 * it in longitude. getJulianDay passes that value through qiAccurate2 and adds 2451545 to get a
 * Julian day. withIndex steps through the terms with the same year carry as the index constructor.
 */
package app.calendar.lunar;

import com.tyme.jd.JulianDay;

import util.cycle.IndexedNameList;

import com.tyme.util.ShouXingUtil;

/**
 * 公历节气
 */
public class SolarTerm extends IndexedNameList {

    /** 公历年 */
    public int year;
    /** 太阳黄经 */
    public double longitude;

    public static final String[] TERM_NAMES = new String[]{
            "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种",
            "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪"
    };

    /**
     * 获取公历指定年的节气对象
     * @param yearNumber 年数
     * @param index 节气序号
     * @return 公历节气对象
     */
    public static SolarTerm of(int yearNumber, int index) {
        return new SolarTerm(yearNumber, index);
    }

    /**
     * 获取公历指定年的节气对象
     * @param yearNumber 年数
     * @param name 节气名称
     * @return 公历节气对象
     */
    public static SolarTerm ofName(int yearNumber, String name) {
        return new SolarTerm(yearNumber, name);
    }

    public SolarTerm(int yearNumber, int index) {
        super(TERM_NAMES, index);
        // If getCount returns 24, year 2024 with index 25 gives (24 * 2024 + 25) / 24 = 2025.
        int cnt = getCount();
        // 年份用未取模的序号推算，可能跨年
        setYearAndIndex((cnt * yearNumber + index) / cnt, getIndex());
    }

    public SolarTerm(int yearNumber, String name) {
        super(TERM_NAMES, name);
        // Uses the index field that the superclass set from the name.
        setYearAndIndex(yearNumber, index);
    }

    /**
     * 获取当前节气的太阳黄经
     * @return 太阳黄经
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取当前节气的儒略日
     * @return JulianDay 对象
     */
    public JulianDay getJulianDay() {
        double julianDay = ShouXingUtil.qiAccurate2(longitude) + 2451545;
        return JulianDay.fromJulianDay(julianDay);
    }

    /**
     * 获取节气对应的公历年
     * @return 公历年数
     */
    public int getYear() {
        return year;
    }

    /**
     * 根据给定的年设置当前节气，注意可能跨年
     * @param year 公历年
     * @param index 节气索引值
     */
    public void setYearAndIndex(int year, int index) {
        //以此估算得到去年的冬至点
        double target = 180 + (year - 2000) * 365.2422;
        double term = Math.floor(target);
        term = Math.floor((term - 355 + 183) / 365.2422) * 365.2422 + 355;
        // If the term found at the estimate falls after the target day, the base moves back
        // 365.2422 days so that it lies on or before the target.
        if (ShouXingUtil.calcQi(term) > Math.floor(target)) {
            term -= 365.2422;
        }
        this.year = year;
        // Each term sits 15.2184 days, about 365.2422 / 24, after the previous one, counted from
        // the base.
        this.longitude = ShouXingUtil.calcQi(term + index * 15.2184);
    }

    public boolean isOddTerm() {
        // Index 0 (冬至) counts as even.
        return index % 2 == 1;
    }

    public boolean isEvenTerm() {
        return index % 2 == 0;
    }


    /**
     * 节气切换
     * @param offset 偏移量
     * @return 公历节气对象
     */
    @Override
    public SolarTerm withIndex(int offset) {
        int cnt = getCount();
        int i = index + offset;
        return SolarTerm.of((cnt * year + i) / cnt, toIndex(i));
    }
}
