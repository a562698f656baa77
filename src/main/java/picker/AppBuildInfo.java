package picker;

/**
 * Convenient application build information.
 *
 */
public final class AppBuildInfo {
    /**
     * DEBUG mode or not.
     */
    public static final boolean DEBUG = false;
    /**
     * Application id.
     */
    public static final String APPLICATION_ID = "com.github.gzuliyujiang.dialog";
    /**
     * Build type.
     */
    public static final String BUILD_TYPE = "release";
    /**
     * Build time.
     */
    public static final String BUILD_TIME = "2024-11-28 08:22";
    /**
     * Unknown value.
     */
    public static final String UNKNOWN_VALUE = "unknown";
    /**
     * Git revision.
     */
    public static final String REVISION = "9586685";

}
