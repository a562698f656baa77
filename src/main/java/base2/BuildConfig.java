package base2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.base";
  public static final String BUILD_TYPE = "release";
}
