/*
 * Gives a composable caller one CarouselState that outlives recomposition. The first call at a
 * slot creates and stores it, and later calls at the same position return that stored object.
 */
package calendar.component;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyValueSelectStateKt {
    @FunctionKeyMeta(key = -877004814, startOffset = 1284, endOffset = 1352)
    @NotNull
    public static final CarouselState rememberMyValueSelectState(@Nullable Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-877004814, i, -1, "com.dorvoza.pettranslator.calendar.component.rememberMyValueSelectState (MyValueSelectState.kt:37)");
        }
        Object rememberedValue = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        // Empty marks a slot with nothing remembered yet. Without updateRememberedValue, every
        // recomposition would build a fresh state and drop the earlier one.
        if (rememberedValue == companion.getEmpty()) {
            rememberedValue = new CarouselState();
            composer.updateRememberedValue(rememberedValue);
        }
        CarouselState carouselState = (CarouselState) rememberedValue;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return carouselState;
    }
}
