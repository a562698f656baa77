/*
 * Builds a SizeResolver for a fixed Size by wrapping it in a RealSizeResolver.
 */
package app.imagesize;

import org.jetbrains.annotations.NotNull;

public final class SizeResolverKt {

    @NotNull
    public static final SizeResolver create(@NotNull Size size) {
        return new RealSizeResolver(size);
    }

}
