/*
 * Converts between pixel ints and Coil Dimension values in both directions.
 */
package app.ui.factory;

import androidx.annotation.Px;

import coil.size.Dimension;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class SizeSpecs {
    @NotNull
    public static final Dimension.Pixels fromPixels(@Px int px) {
        return new Dimension.Pixels(px);
    }

    public static final int resolve(@NotNull Dimension sizeSpec, @NotNull Function0<Integer> autoPx) {
        if (sizeSpec instanceof Dimension.Pixels) {
            return ((Dimension.Pixels) sizeSpec).px;
        }
        // Example: resolve(fromPixels(48), f) returns 48 without calling f; any other Dimension
        // returns the result of f.
        return autoPx.invoke().intValue();
    }
}
