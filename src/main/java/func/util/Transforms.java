/*
 * createTransform wraps a one-argument function in a new SynchronizedLazy; nothing else is
 * declared.
 */
package func.util;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class Transforms {

    @NotNull
    public static final <P, T> SynchronizedLazy<P, T> createTransform(@NotNull Function1<? super P, ? extends T> function1) {
        return new SynchronizedLazy<>(function1);
    }

}
