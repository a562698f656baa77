/*
 * Fixed build constants: the build type, a calendar data name, and the debug flag, which is off.
 */
package config3;

public final class AppConfig2 {
   public static final String buildType = "release";
   public static final String calendarDataName = "com.dorvoza.pettranslator.calendar_data";
   public static final boolean debug = false;
}
