/*
 * Fixed build constants for the filter package: identifier string, debug off, release build type.
 */
package app.filter;

public final class GpuImageBuildConfig {
    public static final String applicationId = "jp.co.cyberagent.android.gpuimage";
    public static final boolean debug = false;
    public static final String buildType = "release";
}
