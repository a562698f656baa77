/*
 * Build-time constants naming the application ID and marking a non-debug release build.
 */
package config2;

public final class AppConfig2 {
   public static final String APPLICATION_ID = "com.example.pettranslator.pet_translator";
   public static final String BUILD_TYPE = "release";
   public static final boolean DEBUG = false;
}
