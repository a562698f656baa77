/*
 * Callback surface of a running select: it attaches a disposable handle, exposes the coroutine
 * context, resumes with a value, or attempts a resume and reports whether it succeeded.
 */
package coroutines.select;

import kotlinx.coroutines.InternalCoroutinesApi;

import kotlinx.coroutines.DisposableHandle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public interface SelectInstance<R> {
    void attachHandle(@NotNull DisposableHandle handle);

    @NotNull
    kotlin.coroutines.CoroutineContext getContext();

    void resumeValue(@Nullable Object value);

    boolean tryResume(@NotNull Object value, @Nullable Object idempotent);
}
