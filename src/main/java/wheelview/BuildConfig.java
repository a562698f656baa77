package wheelview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.github.gzuliyujiang.wheelview";
  public static final String BUILD_TYPE = "release";

  public static final String BUILD_TIME = "2024-11-28 08:22";
  public static final String GIT_COMMIT = "unknown";
  public static final String BUILD_NUMBER = "9586685";
}
