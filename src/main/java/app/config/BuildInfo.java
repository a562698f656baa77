/*
 * Build constants for a release build: the application id, the flavor split into channel, vendor
 * and package parts, and the version code and name.
 */
package app.config;

public final class BuildInfo {
    public static final String applicationId = "com.dorvoza.pettranslator";
    public static final String buildType = "release";
    public static final boolean debug = false;
    public static final String extra = "none";
    public static final String flavor = "chinaPkg1HuaweiNone";
    public static final String flavorPackage = "pkg1";
    public static final String channel = "china";
    public static final String vendor = "huawei";
    public static final int versionCode = 3003;
    public static final String versionName = "3.3";
}
