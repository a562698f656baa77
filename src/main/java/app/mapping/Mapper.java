/*
 * Converts a value of type T into V using Coil request Options; the result may be null.
 */
package app.mapping;

import coil3.request.Options;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * modify data via mapping
 */
public interface Mapper<T, V> {
    @Nullable
    V map(@NotNull T t, @NotNull Options options);
}
