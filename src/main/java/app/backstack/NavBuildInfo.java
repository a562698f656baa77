package app.backstack;

/**
 * Convenient application build information.
 *
 */
public final class NavBuildInfo {
    /**
     * DEBUG mode or not.
     */
    public static final boolean DEBUG = false;
    /**
     * Application id.
     */
    public static final String APPLICATION_ID = "com.example.pettranslator.navigation";
    /**
     * Build type.
     */
    public static final String BUILD_TYPE = "release";

}
