/*
 * Provides one reusable composable lambda whose body renders no UI. composableLambda wraps
 * composableLambdaContent under key 421667999, and getComposableLambda returns that same static
 * object to every caller. On each composition the content either runs, bracketing its body with
 * optional trace events, or tells the composer to skip its group.
 */
package com.dorvoza.pettranslator.mine.page;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/* compiled from: PetProfileScreen.kt */
public final class PetProfileSingletons {
    @NotNull
    public static final PetProfileSingletons INSTANCE = new PetProfileSingletons();
    /**
     * Public and non-final, so getComposableLambda returns whatever this field holds at the moment
     * of the call.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> composableLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(421667999,
            false, (Function2<Composer, Integer, Unit>) (composer, i) -> composableLambdaContent(composer, (int) i));

    @NotNull
    public final Function2<Composer, Integer, Unit> getComposableLambda() {
        return composableLambda;
    }

    // Empty content: only emits the trace events when tracing is active.
    @Composable
    @FunctionKeyMeta(endOffset = 8074, key = 421667999, startOffset = 8072)
    public static final Unit composableLambdaContent(Composer composer, int i) {
        // The low two bits of i decide whether to run. For i = 2, (2 & 3) == 2, so the first
        // argument is false and the composer may skip. For i = 0 or 3 it is true and the body
        // runs.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(421667999, i, -1, "com.dorvoza.pettranslator.mine.page.ComposableSingletons$PetProfileScreenKt.lambda$421667999.<anonymous> (PetProfileScreen.kt:193)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
