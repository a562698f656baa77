package coroutines.select;

import ae.p;

import bd.z1_2;

import kotlinx.coroutines.InternalCoroutinesApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public interface SelectClauseBase {
    @NotNull
    Object getBlockReason();

    @NotNull
    p<Object, Object, Object, Object> getProcessResult();

    /**
     * May return null, so callers must handle a clause without a cancellation callback.
     */
    @Nullable
    p<SelectInstance<?>, Object, Object, p<Throwable, Object, md.j, z1_2>> getOnCancellation();

    @NotNull
    p<Object, SelectInstance<?>, Object, z1_2> getRegisterFunction();
}
