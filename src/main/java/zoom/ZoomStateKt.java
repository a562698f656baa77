/*
 * Gives composables one ZoomState that survives recomposition by keeping it in the composer's
 * remembered slot inside a replace group.
 */
package zoom;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ZoomStateKt {
   @NotNull
   @Composable
   public static final ZoomState rememberZoomState(@Nullable Composer $composer, int $changed) {
      $composer.startReplaceGroup(1685613854);
      // Tracing runs only while a trace is active, and it is closed the same way further down.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1685613854, $changed, -1, "com.lt.compose_views.zoom.rememberZoomState (ZoomState.kt:58)");
      }

      $composer.startReplaceGroup(-516328460);
      Object remembered = $composer.rememberedValue();
      // On first composition the slot holds the Empty sentinel, so a new ZoomState is created and
      // stored; later passes get that same object back.
      if (remembered == Composer.Companion.getEmpty()) {
         remembered = new ZoomState();
         $composer.updateRememberedValue(remembered);
      }

      ZoomState zoomState = (ZoomState)remembered;
      $composer.endReplaceGroup();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      // This closes the outer group opened at the start; each start needs a matching end, or the
      // composer's group structure breaks.
      $composer.endReplaceGroup();
      return zoomState;
   }
}
