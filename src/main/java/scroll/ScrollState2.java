/*
 * Scroll contract given as a double offset, content size and viewport size, plus an
 * InteractionSource and a scrollTo that follows the continuation-passing form.
 */
package scroll;

import androidx.compose.foundation.interaction.InteractionSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ScrollState2 {

    @NotNull
    InteractionSource getInteractionSource();

    @Nullable
    Object scrollTo(double offset, @NotNull Continuation<? super Unit> completion);

    double getContentSize();

    double getScrollOffset();

    double getViewportSize();
}
