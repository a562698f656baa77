package app.remoteconfig;

public final class BuildConfig {
  /**
   * Whether this is a debug build or not.
   */
  public static final boolean DEBUG = false;

  /**
   * The Build Type used to generate this build.
   */
  public static final String BUILD_TYPE = "release";

  /**
   * The App's package name.
   */
  public static final String PACKAGE_NAME = "com.ralbenex.accountservices.remote";
}
