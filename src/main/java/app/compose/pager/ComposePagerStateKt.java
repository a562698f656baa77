/*
 * Inside a replaceable group, reads the composer's remembered slot and creates an a_2 only when
 * that slot holds the Empty marker, then stores the new object back. Later recompositions at the
 * same call position therefore receive the stored object. The outer and inner group start and end
 * calls are nested and must stay paired in this order.
 */
package app.compose.pager;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
    ComposePagerStateKt.rememberComposePagerState creates a pager state once and
    keeps the same instance across recompositions.
*/
public final class ComposePagerStateKt {
    @Composable
    @NotNull
    public static final com.lt.compose_views.compose_pager.a_2 rememberComposePagerState(@Nullable Composer composer, int $changed) {
        composer.startReplaceGroup(2092091327);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2092091327, $changed, -1, "com.lt.compose_views.compose_pager.rememberComposePagerState (ComposePagerState.kt:156)");
        }
        composer.startReplaceGroup(464799221);
        // On the first composition the slot is Empty. On later passes the value already stored at
        // this position is returned.
        Object value$iv = composer.rememberedValue();
        if (value$iv == Composer.Companion.getEmpty()) {
            value$iv = new com.lt.compose_views.compose_pager.a_2();
            composer.updateRememberedValue(value$iv);
        }
        final com.lt.compose_views.compose_pager.a_2 state = (com.lt.compose_views.compose_pager.a_2) value$iv;
        // This closes the inner group opened for the remembered value, before the tracing and
        // outer group are closed.
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return state;
    }
}
