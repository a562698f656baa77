/*
 * Offers two helpers over Dimension2: requirePx checks that a pixel count is positive, and
 * resolveDimension turns a dimension into an int.
 */
package app.imagesize;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class DimensionKt {

    public static final int requirePx(int px) {
        return Dimension2.Pixels.constructorImpl(px);
    }

    public static final int resolveDimension(@NotNull Dimension2 dimension, @NotNull Function0<Integer> valueIfUndefined) {
        if (dimension instanceof Dimension2.Pixels) {
            return ((Dimension2.Pixels) dimension).unboxImpl();
        }
        // The fallback runs only for a non-Pixels dimension: Pixels(120) yields 120 without
        // calling valueIfUndefined.
        return ((Number) valueIfUndefined.invoke()).intValue();
    }

}
