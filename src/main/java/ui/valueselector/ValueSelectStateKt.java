/*
 * Compose-compiled helper that keeps one ValueSelectState per call site across recompositions.
 * Inside nested replace groups it reads the composer's remembered slot. It creates and stores a
 * new state only when that slot is empty, and otherwise returns the stored instance.
 */
package ui.valueselector;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.lt.compose_views.value_selector.ValueSelectState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ValueSelectStateKt {
   @Composable
   @NotNull
   public static final ValueSelectState rememberValueSelectState(@Nullable Composer $composer, int $changed) {
      $composer.startReplaceGroup(-1732541142);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1732541142, $changed, -1, "com.lt.compose_views.value_selector.rememberValueSelectState (ValueSelectState.kt:50)");
      }

      $composer.startReplaceGroup(-1543778741);
      Object remembered = $composer.rememberedValue();
      // Empty marks a slot never written, as on first composition or after the group has left the
      // composition.
      if (remembered == Composer.Companion.getEmpty()) {
         remembered = new ValueSelectState();
         $composer.updateRememberedValue(remembered);
      }

      ValueSelectState state = (ValueSelectState)remembered;
      // Groups must close in reverse order of opening, inner before outer, or the composer's group
      // structure breaks.
      $composer.endReplaceGroup();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceGroup();
      return state;
   }
}
