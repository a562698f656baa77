package coroutines.select;

import kotlinx.coroutines.InternalCoroutinesApi;

import og.n1_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * resumeValue accepts null, while tryResume requires a non-null value.
 */
@InternalCoroutinesApi
public interface SelectInstance<R> {
    void attachHandle(@NotNull n1_2 handle);

    @NotNull
    md.j getContext();

    void resumeValue(@Nullable Object value);

    boolean tryResume(@NotNull Object value, @Nullable Object idempotent);
}
