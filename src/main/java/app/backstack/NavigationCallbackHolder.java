/*
 * Stores one optional AlbumResult callback in a static slot shared through INSTANCE. setCallback
 * overwrites it, and getCallback returns the latest value or null.
 */
package app.backstack;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class NavigationCallbackHolder {
    public static final int $stable;
    @NotNull
    public static final NavigationCallbackHolder INSTANCE = new NavigationCallbackHolder();
    @Nullable
    public static Function1<? super AlbumResult, Unit> callback;

    static {
        $stable = 8;
    }

    @Nullable
    public final Function1<AlbumResult, Unit> getCallback() {
        // The cast only narrows the declared generic type; generics are erased, so nothing is
        // checked at run time.
        return (Function1<AlbumResult, Unit>) callback;
    }

    public final void setCallback(@Nullable Function1<? super AlbumResult, Unit> value) {
        callback = value;
    }
}
