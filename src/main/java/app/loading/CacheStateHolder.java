package app.loading;

import kotlinx.coroutines.flow.j0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives an integer cache state and a key that may be null.
 */
public interface CacheStateHolder {
    @NotNull
    j0_2<Integer> getCacheState();
    @Nullable
    Object getKey();
}
