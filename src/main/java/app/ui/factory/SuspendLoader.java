/*
 * Java view of a suspending call that produces a Coil Size; it is annotated for main-thread use.
 */
package app.ui.factory;

import androidx.annotation.MainThread;

import coil.size.Size;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendLoader {
    @MainThread
    @Nullable
    Object load(@NotNull kotlin.coroutines.Continuation<? super Size> continuation);
}
