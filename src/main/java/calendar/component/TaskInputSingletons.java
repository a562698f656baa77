/*
 * Supplies one Compose content lambda that draws the localized enter label as 14sp text, with
 * 16.41sp line height, in the colour from AppColors.enterTextColor. renderEnterLabel asks the
 * composer whether it must run; if not, it skips to the group end. Trace start and end calls
 * surround the text only while tracing is active.
 */
package calendar.component;

import kotlin.jvm.functions.Function2;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;

import app.theme2.AppColors;

import kotlin.Unit;

import com.dorvoza.pettranslator.calendar.R;

import org.jetbrains.annotations.NotNull;

public final class TaskInputSingletons {
    @NotNull
    public static final TaskInputSingletons instance = new TaskInputSingletons();
    /**
     * Created once with key -859519964, which matches the function key and trace key, so all
     * callers share this lambda object.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> taskInputLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-859519964,
            false, (Function2<Composer, Integer, Unit>) (composer, i) -> renderEnterLabel(composer, (int) i));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @FunctionKeyMeta(key = -859519964, startOffset = 1598, endOffset = 1791)
    public static final Unit renderEnterLabel(Composer composer, int i) {
        // When the low two bits of i equal 2, the input is marked unchanged and the composer may
        // skip; i = 0 or 3 passes true.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-859519964, i, -1, "com.dorvoza.pettranslator.calendar.component.ComposableSingletons$TaskInputKt.lambda$-859519964.<anonymous> (TaskInput.kt:41)");
            }
            // Emits only a Text node, and the enter string is looked up again on each execution.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.enter, composer, 0), null, AppColors.enterTextColor(), null, TextUnitKt.getSp(14), null, null, null, 0L, null, null, TextUnitKt.getSp(16.41d), 0, false, 0, 0, null, null, composer, 24576, 48, 260074);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getTaskInputLambda() {
        return taskInputLambda;
    }
}
