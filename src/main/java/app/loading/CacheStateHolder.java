/*
 * Exposes a mutable integer state flow that callers can observe or set, plus an optional key.
 */
package app.loading;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CacheStateHolder {
    @NotNull
    MutableStateFlow<Integer> getCacheState();
    @Nullable
    Object getKey();
}
