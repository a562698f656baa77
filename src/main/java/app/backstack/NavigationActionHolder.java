/*
 * Holds one optional no-argument callback in a static slot, reached through the single INSTANCE.
 * setAction replaces whatever was stored, and getAction returns it, or null if nothing was set.
 */
package app.backstack;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class NavigationActionHolder {
    public static final int $stable;
    @NotNull
    public static final NavigationActionHolder INSTANCE = new NavigationActionHolder();
    @Nullable
    public static Function0<Unit> action;

    static {
        $stable = 8;
    }

    @Nullable
    public final Function0<Unit> getAction() {
        return action;
    }

    public final void setAction(@Nullable Function0<Unit> value) {
        action = value;
    }
}
