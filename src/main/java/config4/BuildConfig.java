package config4;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "example.data_structure";
    public final static String BUILD_TYPE = "release";
}
