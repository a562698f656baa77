/*
 * Helpers that register a timeout clause on a SelectBuilder. Each one builds a TimeoutSelect for
 * the delay and hands its clause, together with the caller's block, to selectOnClause.
 */
package coroutines.select;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.ExperimentalCoroutinesApi;

import kotlinx.coroutines.DelayKt;

import org.jetbrains.annotations.NotNull;

public final class SelectUtils {
    @ExperimentalCoroutinesApi
    public static final <R> void selectOnTimeout(@NotNull SelectBuilder<? super R> selectBuilder, long j, @NotNull Function1<? super kotlin.coroutines.Continuation<? super R>, ? extends Object> function1) {
        // A new TimeoutSelect is created on every call, so each registration gets its own clause
        // object.
        selectBuilder.selectOnClause(new TimeoutSelect(j).clause(), function1);
    }

    // Converts the given duration to milliseconds before registering the timeout
    @ExperimentalCoroutinesApi
    public static final <R> void selectOnTimeoutMillis(@NotNull SelectBuilder<? super R> selectBuilder, long j, @NotNull Function1<? super kotlin.coroutines.Continuation<? super R>, ? extends Object> function1) {
        // After conversion, both entry points register the timeout in the same way.
        selectOnTimeout(selectBuilder, DelayKt.toDelayMillis(j), function1);
    }
}
