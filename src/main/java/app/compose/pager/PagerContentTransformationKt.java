/*
 * Inside a replaceable group, remembers a ScalePageTransform created from minScale and maxScale
 * the first time this position is composed. Later recompositions return the stored object.
 */
package app.compose.pager;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
    PagerContentTransformationKt.rememberScalePagerContentTransformation creates a
    ScalePageTransform once and keeps the same instance across recompositions.
*/
public final class PagerContentTransformationKt {
    @Composable
    @NotNull
    public static final ScalePageTransform rememberScalePagerContentTransformation(float minScale, float maxScale, @Nullable Composer composer, int $changed) {
        composer.startReplaceGroup(-692600600);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-692600600, $changed, -1, "com.lt.compose_views.compose_pager.rememberScalePagerContentTransformation (PagerContentTransformation.kt:79)");
        }
        composer.startReplaceGroup(728123838);
        // The scale arguments are read only when the slot is Empty. A later call with different
        // values still returns the first transform, because nothing here compares them or replaces
        // the stored object.
        Object value$iv = composer.rememberedValue();
        if (value$iv == Composer.Companion.getEmpty()) {
            value$iv = new ScalePageTransform(minScale, maxScale);
            composer.updateRememberedValue(value$iv);
        }
        final ScalePageTransform transformation = (ScalePageTransform) value$iv;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // This closing call matches the outer group started at the top, after the inner group and
        // the trace have ended.
        composer.endReplaceGroup();
        return transformation;
    }
}
