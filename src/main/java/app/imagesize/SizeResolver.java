/*
 * Declares a size source whose invoke is a coroutine-style call taking a Continuation and
 * returning the Size or the suspension marker.
 */
package app.imagesize;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SizeResolver {

    @NotNull
    Companion COMPANION = Companion.INSTANCE;
    @JvmField
    @NotNull
    SizeResolver ORIGINAL = SizeResolverKt.create(Size.ORIGINAL);

    @Nullable
    Object invoke(@NotNull kotlin.coroutines.Continuation<? super Size> continuation);

    final class Companion {
        public static final Companion INSTANCE = new Companion();
    }
}
