/*
 * Models a Gregorian month as a SolarYear plus a month number from 1 to 12, which the constructor
 * checks. getDayCount adjusts the fixed day table for leap Februaries and for October 1582, and
 * getDays, getWeekCount and getWeeks all build on that count. withIndex steps by months and
 * carries into the year, and getSeason maps the month to its quarter.
 */
package app.calendar.lunar;

import com.tyme.solar.SolarYear;
import com.tyme.solar.SolarDay;
import com.tyme.solar.SolarWeek;

import java.util.ArrayList;
import java.util.List;

import util.cycle.CircularSelectable;

/**
 * 公历月
 */
public class SolarMonth extends CircularSelectable {

    /** 所属公历年 */
    public SolarYear year;
    /** 月数 */
    public int month;

    public static final String[] MONTH_NAMES = {
            "1月", "2月", "3月", "4月", "5月", "6月",
            "7月", "8月", "9月", "10月", "11月", "12月"
    };

    /** 月份对应天数 */
    public static final int[] DAYS_IN_MONTH = {
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
    };

    /**
     * 获取公历指定年月的月份对象
     * @param yearNumber 年数
     * @param month 月数
     * @return 公历月对象
     */
    public static SolarMonth of(int yearNumber, int month) {
        return new SolarMonth(yearNumber, month);
    }

    public SolarMonth(int yearNumber, int month) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException(String.format("illegal solar month: %d", month));
        }
        year = SolarYear.fromYear(yearNumber);
        this.month = month;
    }

    /**
     * 获取公历月对应天数
     * @return 天数
     */
    public int getDayCount() {
        // Starts from the table, where February holds 28 days; SolarYear.isLeap adds one, so
        // February 2024 gives 29.
        int day = DAYS_IN_MONTH[getMonthIndex()];
        if (2 == month && year.isLeap()) {
            day++;
        }
        // October 1582 loses ten days, giving 31 - 10 = 21.
        if (1582 == getYearNumber() && 10 == month) {
            day -= 10;
        }
        return day;

    }
    /**
     * 获取公历月份中的天列表
     * @return 公历日列表
     */
    public List<SolarDay> getDays() {
        int day = getDayCount();
        int yearNumber = getYearNumber();
        List<SolarDay> days = new ArrayList<>(day);
        // Builds one SolarDay for each counted day, numbered from 1.
        for (int i = 1; i <= day; i++) {
            days.add(SolarDay.fromYmd(yearNumber, month, i));
        }
        return days;
    }

    /**
     * 获取公历月在该年的月份序号（0开始）
     * @return 月份序号
     */
    public int getMonthIndex() {
        return month - 1;
    }

    /**
     * 获取公历月数（1开始）
     * @return 月数
     */
    public int getMonthNumber() {
        return month;
    }

    /**
     * 获取公历月份名称
     *
     * @return 公历月份名称
     */
    @Override
    public String getName() {
        return MONTH_NAMES[getMonthIndex()];
    }

    /**
     * 获取公历月所对应的季
     * @return 公历季
     */
    public SolarSeason getSeason() {
        // Divides the zero-based month index by 3, so month 5 gives season 1.
        return SolarSeason.of(getYearNumber(), getMonthIndex() / 3);
    }

    /**
     * 公历月所在年
     *
     * @return 公历年对象
     */
    public SolarYear getYear() {
        return year;
    }

    public int getWeekCount(int startWeek) {
        // The leading days are the first day's weekday minus startWeek, taken mod 7. Adding the
        // day count and rounding up over 7 gives the number of rows. For example, a 31-day month
        // that starts on a Wednesday (3) with startWeek 1 has 2 leading days, 33 days in all, so
        // ceil(33 / 7) = 5 weeks.
        int days = mod(SolarDay.fromYmd(getYearNumber(), month, 1).getWeek().getIndex() - startWeek, 7) + getDayCount();
        return (int) Math.ceil(days / 7.0);
    }

    /**
     * 获取公历月份中的周列表
     *
     * @param startWeek 一周的开始从星期几：0星期日，1星期一，...，6星期六
     * @return 公历星期列表
     */
    public List<SolarWeek> getWeeks(int startWeek) {
        int week = getWeekCount(startWeek);
        int yearNumber = getYearNumber();
        List<SolarWeek> weeks = new ArrayList<>(week);
        for (int i = 0; i < week; i++) {
            weeks.add(SolarWeek.fromYm(yearNumber, month, i, startWeek));
        }
        return weeks;
    }

    /**
     * 获取公历月对应的年数
     * @return 公历年数
     */
    public int getYearNumber() {
        return year.getYear();
    }

    /**
     * 月份切换
     * @param offset 月的偏移
     * @return 公历月对象
     */
    @Override
    public SolarMonth withIndex(int offset) {
        int i = month - 1 + offset;
        // November 2024 with offset 3 gives i = 13, year (24288 + 13) / 12 = 2025 and month
        // mod(13, 12) + 1 = 2, which is February 2025.
        return SolarMonth.of((12 * getYearNumber() + i) / 12, mod(i, 12) + 1);
    }

    /**
     * 年份加月份名称
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        return year + getName();
    }
}
