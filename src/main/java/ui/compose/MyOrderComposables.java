/*
 * Holds one cached composable lambda that runs MyOrderScreen when it is invoked. The static
 * initializer wraps the screen function with Compose's composableLambdaInstance under a fixed
 * integer key, and getComposableLambda returns that shared instance to callers. The branch of
 * MyOrderScreen that executes contains only the guarded trace start and end calls.
 */
package ui.compose;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ALL")
public final class MyOrderComposables {
    public static final MyOrderComposables INSTANCE = new MyOrderComposables();

    /**
     * Assigned once in the static initializer; getComposableLambda returns this same instance on
     * every call.
     */
    public static Function2<Composer, Integer, Unit> composableLambda;

    public MyOrderComposables() {
        super();
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getComposableLambda() {
        return composableLambda;
    }

    static {
        // The same integer key is passed to traceEventStart, so the lambda and its trace event
        // share an identity; the false argument is composableLambdaInstance's tracked flag.
        composableLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-244912875,
                false,
                (Function2<Composer, Integer, Unit>) (composer, i) -> {
                    MyOrderScreen(composer, i);
                    return Unit.INSTANCE;
                });
    }

    @Composable
    public static final Unit MyOrderScreen(Composer composer,
                                               int i) {
        // shouldExecute receives whether the low two bits of i differ from 2, together with the
        // lowest bit. For i = 2 it gets false and 0; for i = 1 it gets true and 1. When it returns
        // false, the group is skipped.
        if (composer.shouldExecute((i & 3) != 2,
                i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Start and end are each guarded by the same in-progress check, so a trace event
                // is only opened when it will also be closed.
                ComposerKt.traceEventStart(-244912875,
                        i,
                        -1,
                        "com.ralbenex.accountservices.ui.mem.ComposableSingletons$MyOrderActivityKt.lambda$-244912875.<anonymous> " +
                                "(MyOrderActivity.kt:13)");
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping jumps to the end of the current group, which leaves the composer's recorded
            // state for this group as it was in the previous composition.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
