/*
 * Coroutine continuation contract: exposes its CoroutineContext and accepts a resume result typed
 * as a plain Object.
 */
package app.coroutine;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

@SinceKotlin(
        version = "1.3"
)
public interface Continuation<T> {
    @NotNull
    kotlin.coroutines.CoroutineContext getContext();

    void resumeWith( @NotNull Object result );
}
