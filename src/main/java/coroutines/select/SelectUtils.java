package coroutines.select;

import ae.k;

import kotlinx.coroutines.ExperimentalCoroutinesApi;

import og.d1_2;

import org.jetbrains.annotations.NotNull;

public final class SelectUtils {
    /**
     * Builds a new TimeoutSelect from j and registers its clause with function1 on the given
     * builder.
     */
    @ExperimentalCoroutinesApi
    public static final <R> void selectOnTimeout(@NotNull SelectBuilder<? super R> selectBuilder, long j, @NotNull k<? super md.f<? super R>, ? extends Object> function1) {
        selectBuilder.selectOnClause(new TimeoutSelect(j).clause(), function1);
    }

    // Converts the given duration to milliseconds before registering the timeout
    @ExperimentalCoroutinesApi
    public static final <R> void selectOnTimeoutMillis(@NotNull SelectBuilder<? super R> selectBuilder, long j, @NotNull k<? super md.f<? super R>, ? extends Object> function1) {
        selectOnTimeout(selectBuilder, d1_2.e(j), function1);
    }
}
