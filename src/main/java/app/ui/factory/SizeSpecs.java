package app.ui.factory;

import androidx.annotation.Px;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class SizeSpecs {
    @NotNull
    public static final SizeSpec.PixelSpec fromPixels(@Px int px) {
        return new SizeSpec.PixelSpec(px);
    }

    /**
     * A PixelSpec returns its stored pixels without calling autoPx. Any other spec calls autoPx
     * once and unboxes its result.
     */
    public static final int resolve(@NotNull SizeSpec sizeSpec, @NotNull Function0<Integer> autoPx) {
        if (sizeSpec instanceof SizeSpec.PixelSpec) {
            return ((SizeSpec.PixelSpec) sizeSpec).pixels;
        }
        return autoPx.invoke().intValue();
    }
}
