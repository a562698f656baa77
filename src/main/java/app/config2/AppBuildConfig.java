/*
 * Holds build constants for a release build with debugging off and a fixed application ID.
 */
package app.config2;

@SuppressWarnings("all")
public final class AppBuildConfig {
    /**
     * As static final primitives and strings, these values are inlined into callers at compile
     * time.
     */
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.example.app.album";
    public final static String BUILD_TYPE = "release";
}
