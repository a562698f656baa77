/*
 * Converts between epoch milliseconds and calendar fields in the default time zone and locale.
 * toMillis builds a timestamp from a one-based month, isSameDay compares year, month and
 * day-of-month, and toHourMinute extracts hour of day and minute. isInFuture chains these: it
 * takes the timestamp's hour and minute, rebuilds them on today's date with toMillis, and compares
 * the result with the current clock.
 */
package app.common;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Pair;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class TimeUtils {
   public static final int STABILITY = 0;
   @NotNull
   public static final TimeUtils INSTANCE = new TimeUtils();

   public static long toMillis(int year, int month, int day, int hour, int minute) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(1, year);
      // Calendar months are zero-based, so callers pass 1 to 12; March (3) is stored as 2.
      calendar.set(2, month - 1);
      calendar.set(5, day);
      calendar.set(11, hour);
      calendar.set(12, minute);
      // Seconds and milliseconds are zeroed because Calendar.getInstance starts from the current
      // instant, not midnight.
      calendar.set(13, 0);
      calendar.set(14, 0);
      long timeInMillis = calendar.getTimeInMillis();
      return timeInMillis;
   }

   public static boolean isSameDay(long date1, long date2) {
      Calendar cal1 = Calendar.getInstance();
      cal1.setTimeInMillis(date1);
      Calendar cal2 = Calendar.getInstance();
      cal2.setTimeInMillis(date2);
      return cal1.get(1) == cal2.get(1) && cal1.get(2) == cal2.get(2) && cal1.get(5) == cal2.get(5);
   }

   @NotNull
   public static Pair<Integer, Integer> toHourMinute(long timeStamp) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(timeStamp);
      int hourOfDay = calendar.get(11);
      int minute = calendar.get(12);
      return new Pair<>(hourOfDay, minute);
   }

   // Checks whether the time of day of the timestamp is still ahead today
   public static boolean isInFuture(long timeStamp) {
      Pair<Integer, Integer> timeRange = toHourMinute(timeStamp);
      int hour = ((Number)timeRange.getFirst()).intValue();
      int minute = ((Number)timeRange.getSecond()).intValue();
      Calendar calendar = Calendar.getInstance();
      // The +1 undoes the -1 in toMillis. The date always comes from today, so only the time of
      // day counts: a timestamp for 23:30 yesterday is in the future at 22:00 today.
      long calendarMills = toMillis(calendar.get(1), calendar.get(2) + 1, calendar.get(5), hour, minute);
      return calendarMills > System.currentTimeMillis();
   }
}
