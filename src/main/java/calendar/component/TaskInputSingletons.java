package calendar.component;

import ae.o;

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

import bd.z1_2;

import com.dorvoza.pettranslator.calendar.R;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one composable lambda, created once, so every use of the enter label shares that instance.
 */
public final class TaskInputSingletons {
    @NotNull
    public static final TaskInputSingletons instance = new TaskInputSingletons();
    /**
     * The key -859519964 must match the FunctionKeyMeta key and the trace key in renderEnterLabel.
     */
    @NotNull
    public static o<Composer, Integer, z1_2> taskInputLambda = (o<Composer, Integer, z1_2>) (o) ComposableLambdaKt.composableLambdaInstance(-859519964,
            false, (o<Composer, Integer, z1_2>) (composer, i) -> renderEnterLabel(composer, (int) i));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @FunctionKeyMeta(key = -859519964, startOffset = 1598, endOffset = 1791)
    public static final z1_2 renderEnterLabel(Composer composer, int i) {
        // When the low two bits of i equal 2 and the composer allows skipping, the body is skipped
        // through skipToGroupEnd.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-859519964, i, -1, "com.dorvoza.pettranslator.calendar.component.ComposableSingletons$TaskInputKt.lambda$-859519964.<anonymous> (TaskInput.kt:41)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.enter, composer, 0), null, AppColors.enterTextColor(), null, TextUnitKt.getSp(14), null, null, null, 0L, null, null, TextUnitKt.getSp(16.41d), 0, false, 0, 0, null, null, composer, 24576, 48, 260074);
            // traceEventEnd runs only while tracing is on, pairing with the traceEventStart above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return z1_2.a;
            }
            return z1_2.a;
        }
        composer.skipToGroupEnd();
        return z1_2.a;
    }

    @NotNull
    public final o<Composer, Integer, z1_2> getTaskInputLambda() {
        return taskInputLambda;
    }
}
