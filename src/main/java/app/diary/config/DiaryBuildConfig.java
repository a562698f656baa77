/*
 * Fixed build constants for the diary package: application identifier, debug off, release type.
 */
package app.diary.config;

public final class DiaryBuildConfig {
    public static final String applicationId = "com.dorvoza.pettranslator.diary";
    public static final boolean debug = false;
    public static final String buildType = "release";
}
