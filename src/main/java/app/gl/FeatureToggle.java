/*
 * Keeps a single process-wide boolean switch that starts enabled. isEnabled reads it, while
 * setEnabled and updateEnabled both overwrite the same static field, so either setter changes what
 * every reader sees.
 */
package app.gl;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 轻量特性开关。
 */
@StabilityInferred(parameters = 0)
public final class FeatureToggle {
    public static final int $stable;
    @NotNull
    public static final FeatureToggle INSTANCE = new FeatureToggle();
    public static boolean enabled = true;

    static {
        $stable = 8;
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    // Holder for the annotations of the enabled property
    @JvmStatic
    public static void isEnabled$annotations() {
    }

    public static final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Performs the same write as setEnabled.
     */
    @JvmStatic
    public static final void updateEnabled(boolean value) {
        enabled = value;
    }
}
