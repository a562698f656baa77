package app.audio.player;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lqr.audio";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public BuildConfig() {
    }
}
