package app.buildinfo;

/*
    BuildConfig holds build metadata constants: debug mode, package identity
    and build type.
*/
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.gigamole.composeshadowsplus";
    public static final String BUILD_TYPE = "release";
}
