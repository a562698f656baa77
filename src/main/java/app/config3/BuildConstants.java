/*
 * Compile-time build flags: debugging off, release build type, and a fixed application identifier
 * string.
 */
package app.config3;

public final class BuildConstants {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.example.pettranslator.data";

    public static final String BUILD_TYPE = "release";
}
