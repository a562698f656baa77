/*
 * Compose-compiled form of the AlbumBar composable. It opens a restart group under its function
 * key and runs its body, which only emits trace events, when the composer says it must. Otherwise
 * it skips to the group end. It then registers AlbumBar$lambda$0 so the runtime can call it again
 * when its scope is invalidated.
 */
package emoticons.dialog;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.FunctionKeyMeta;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public final class AlbumBarKt {
   @Composable
   @FunctionKeyMeta(
      key = -938327594,
      startOffset = 112,
      endOffset = 131
   )
   public static final void AlbumBar(@Nullable Composer $composer, int $changed) {
      Composer $composer2 = $composer.startRestartGroup(-938327594);
      // The body runs when $changed reports a change; otherwise the composer decides whether it
      // may skip.
      if ($composer2.shouldExecute($changed != 0, $changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-938327594, $changed, -1, "com.dorvoza.pettranslator.emoticons.component.AlbumBar (AlbumBar.kt:5)");
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer2.skipToGroupEnd();
      }

      // A null scope means this group cannot be restarted, so no re-run callback is registered.
      ScopeUpdateScope scope = $composer2.endRestartGroup();
      if (scope != null) {
         scope.updateScope((composer, force) -> AlbumBar$lambda$0($changed, composer, (int) force));
      }

   }

   // Re-runs AlbumBar when its recompose scope is invalidated
   public static final Unit AlbumBar$lambda$0(int $changed, Composer $composer, int $force) {
      // Setting bit 1 in the updated flags forces the re-run to execute instead of skipping.
      AlbumBar($composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
      return Unit.INSTANCE;
   }
}
