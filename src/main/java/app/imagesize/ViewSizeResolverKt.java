/*
 * Builds ViewSizeResolver instances backed by RealViewSizeResolver, which subtract padding unless
 * told otherwise.
 */
package app.imagesize;

import android.view.View;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;

public final class ViewSizeResolverKt {
    @JvmOverloads
    @NotNull
    public static final <T extends View> ViewSizeResolver<T> create(@NotNull T view) {
        return createDefault(view, false, 2, null);
    }

    @JvmOverloads
    @NotNull
    public static final <T extends View> ViewSizeResolver<T> create(@NotNull T view, boolean subtractPadding) {
        return new RealViewSizeResolver<>(view, subtractPadding);
    }

    // Applies the default argument: padding is subtracted unless given explicitly.
    public static ViewSizeResolver createDefault(View view, boolean subtractPadding, int mask, Object marker) {
        // Bit 0x2 forces subtractPadding to true, and marker is ignored. create(view) passes mask
        // 2, so it always subtracts padding, while mask 0 keeps the caller's value.
        return create(view, (mask & 2) != 0 ? true : subtractPadding);
    }
}
