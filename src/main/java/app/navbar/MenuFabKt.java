/*
 * Supplies a Compose-remembered ExpansionStateHolder. The first composition at a call site creates
 * one and stores it in the slot table, and later recompositions at the same position get that same
 * object back.
 */
package app.navbar;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuFabKt {
    @Composable
    @NotNull
    public static final ExpansionStateHolder rememberMenuFabState(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-757315199);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-757315199, $changed, -1, "com.lt.compose_views.menu_fab.rememberMenuFabState (MenuFabState.kt:50)");
        }
        $composer.startReplaceGroup(1591852274);
        Object tmp0_rcvr = $composer.rememberedValue();
        // The Empty sentinel means nothing was remembered yet, so a new holder is built and
        // stored; otherwise the stored one is reused.
        if (tmp0_rcvr == Composer.Companion.getEmpty()) {
            tmp0_rcvr = new ExpansionStateHolder();
            $composer.updateRememberedValue(tmp0_rcvr);
        }
        ExpansionStateHolder expansionStateHolder = (ExpansionStateHolder) tmp0_rcvr;
        $composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return expansionStateHolder;
    }
}
