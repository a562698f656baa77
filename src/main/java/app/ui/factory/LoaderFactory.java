/*
 * Wraps a fixed Coil Size in a RealSizeResolver, giving code that expects a SizeResolver a
 * constant size.
 */
package app.ui.factory;

import coil.size.RealSizeResolver;
import coil.size.Size;
import coil.size.SizeResolver;

import org.jetbrains.annotations.NotNull;

public final class LoaderFactory {
    @kotlin.jvm.JvmName(name = "create")
    @NotNull
    public static final SizeResolver create(@NotNull Size loadRequest) {
        return new RealSizeResolver(loadRequest);
    }
}
