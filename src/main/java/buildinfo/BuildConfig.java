package buildinfo;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final java.lang.String APPLICATION_ID = "com.example.pettranslator.mine";

    public static final java.lang.String BUILD_TYPE = "release";

    public BuildConfig() {
    }
}
