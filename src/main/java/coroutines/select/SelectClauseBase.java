/*
 * Describes a select clause through four accessors: a non-null block reason object, a function
 * that processes the clause's result, an optional factory for a cancellation handler, and the
 * function that registers the clause with a SelectInstance.
 */
package coroutines.select;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import kotlinx.coroutines.InternalCoroutinesApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public interface SelectClauseBase {
    @NotNull
    Object getBlockReason();

    @NotNull
    Function3<Object, Object, Object, Object> getProcessResult();

    @Nullable
    Function3<SelectInstance<?>, Object, Object, Function3<Throwable, Object, kotlin.coroutines.CoroutineContext, Unit>> getOnCancellation();

    @NotNull
    Function3<Object, SelectInstance<?>, Object, Unit> getRegisterFunction();
}
