/*
 * Supplies one Compose content lambda that draws an info card: a white box with 20dp rounded
 * corners and 16dp inner padding, holding a black 14sp hint string from resources.
 * renderAddTaskInfoCard first asks the composer whether it must run. If so, it emits a Box layout
 * node, writes the node's measure policy, locals, key hash and modifier, places the Text inside
 * and closes the node. Otherwise it skips to the group end.
 */
package calendar.component;

import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;

import com.dorvoza.pettranslator.calendar.R;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class AddTaskInfoCardSingletons {
    @NotNull
    public static final AddTaskInfoCardSingletons instance = new AddTaskInfoCardSingletons();
    /**
     * Built once with key 826547343, which matches the function key and trace key, and with
     * tracking off, so every composition shares this one lambda object.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> addTaskInfoCardLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(826547343,
            false, (Function2<Composer, Integer, Unit>) (composer, i) -> renderAddTaskInfoCard(composer, (int) i));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @FunctionKeyMeta(key = 826547343, startOffset = 4266, endOffset = 4636)
    public static final Unit renderAddTaskInfoCard(Composer composer, int i) {
        // Only the low two bits of i count: when they equal 2 they mark unchanged input and let
        // the composer skip through skipToGroupEnd below, while i = 0 or 3 passes true.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(826547343, i, -1, "com.dorvoza.pettranslator.calendar.component.ComposableSingletons$AddTaskInfoCardKt.lambda$826547343.<anonymous> (AddTaskInfoCard.kt:106)");
            }
            Modifier.Companion companion = Modifier.Companion_2;
            // Background comes before padding, so the 16dp inset sits inside the white rounded
            // shape rather than around it.
            Modifier modifier = PaddingKt.padding_3ABfNKs(BackgroundKt.background_bw27NRU(companion, Color.Companion.getWhite_0d7_KjU(), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(20))), Dp.constructor_impl(16));
            Alignment topStart = Alignment.Companion_2.getTopStart();
            MeasurePolicy rememberBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            // The 64-bit composite key hash is folded to an int with Long.hashCode so it can be
            // stored on the node.
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            // Resolves composed modifiers against this composer, so they read the current
            // composition locals before being attached to the node.
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion companion2 = ComposeUiNode.Companion_2;
            Function0<ComposeUiNode> constructor = companion2.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Must be balanced by endNode below: a first composition builds a new node from the
            // constructor, and a recomposition reuses the existing one.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // Apply the box's layout state to the emitted node
            Composer nodeComposer = Updater.constructor_impl(composer);
            Updater.set_impl_2(nodeComposer, rememberBoxMeasurePolicy, companion2.getSetMeasurePolicy());
            Updater.set_impl_2(nodeComposer, currentCompositionLocalMap, companion2.getSetResolvedCompositionLocals());
            Updater.init_impl_2(nodeComposer, hashCode, companion2.getSetCompositeKeyHash());
            Updater.reconcile_impl(nodeComposer, companion2.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl_2(nodeComposer, materializedModifier, companion2.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            // The box's only child: task_type_hint is looked up on each execution and drawn black
            // at 14sp.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.task_type_hint, composer, 0), null, Color.Companion.getBlack_0d7_KjU(), null, TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        // Skipped path: the composer moves past this group and keeps what it emitted before.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getAddTaskInfoCardLambda() {
        return addTaskInfoCardLambda;
    }
}
