/*
 * Seconds per unit as int constants, so DAY is 86400.
 */
package time.constants;

public interface TimeUnits {
    int SECOND = 1;
    int MINUTE = 60;
    int HOUR = 60 * 60;
    int DAY = 60 * 60 * 24;
}
