/*
 * Holds one composable lambda, keyed 36740143 and built once in a static field, whose body renders
 * PetApp. The lambda forwards to the static invoke method, which skips its work when Compose
 * reports nothing to do and otherwise emits PetApp between optional trace events. getLambda
 * returns that shared field, so every caller gets the same instance.
 */
package app.activity;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;

import app.theme2.PetAppKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons {
    @NotNull
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda$36740143 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(36740143, false,
            (Function2<Composer, Integer, Unit>) ($composer, $changed) -> invoke($composer, (int) $changed));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @FunctionKeyMeta(key = 36740143, startOffset = 1640, endOffset = 1672)
    public static final Unit invoke(Composer $composer, int $changed) {
        // The first argument is true unless the low two bits of $changed equal 2. When
        // shouldExecute returns false, the group is skipped and PetApp is not emitted.
        if (!$composer.shouldExecute((3 & $changed) != 2, $changed & 1)) {
            $composer.skipToGroupEnd();
        } else {
            // Tracing runs only while a trace is active, and each start is paired with the end
            // below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(36740143, $changed, -1, "com.dorvoza.pettranslator.activity.ComposableSingletons$MainActivityKt.lambda$36740143.<anonymous> (MainActivity.kt:45)");
            }
            PetAppKt.PetApp($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda$36740143() {
        return lambda$36740143;
    }
}
