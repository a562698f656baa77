/*
 * Builder interface for registering select clauses. Each clause comes with a suspending block that
 * takes a continuation and, for one- and two-type clauses, a value of type Q. Separate methods
 * cover clauses with no value, with a received value and with a sent parameter. The nested
 * defaults route a parameterless clause-2 registration to selectCaseWithParam with a null
 * parameter, and send timeouts to SelectUtils. Both timeout entry points are deprecated at error
 * level in favour of the onTimeout extension.
 */
package coroutines.select;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ReplaceWith;
import kotlin.internal.LowPriorityInOverloadResolution;

import kotlinx.coroutines.ExperimentalCoroutinesApi;

import org.jetbrains.annotations.NotNull;

public interface SelectBuilder<R> {
    final class SelectBuilderDefaults {
        /**
         * Delegates unchanged to SelectUtils.selectOnTimeout, which wraps the duration in a
         * TimeoutSelect clause.
         */
        @kotlin.Deprecated(level = kotlin.DeprecationLevel.ERROR, message = "Replaced with the same extension function", replaceWith = @ReplaceWith(expression = "onTimeout", imports = {"kotlinx.coroutines.selects.onTimeout"}))
        @LowPriorityInOverloadResolution
        @ExperimentalCoroutinesApi
        public static <R> void selectTimeoutDefault(@NotNull SelectBuilder<? super R> selectBuilder, long j, @NotNull Function1<? super kotlin.coroutines.Continuation<? super R>, ? extends Object> function1) {
            SelectUtils.selectOnTimeout(selectBuilder, j, function1);
        }

        public static <R, P, Q> void selectCaseDefault(@NotNull SelectBuilder<? super R> selectBuilder, @NotNull SelectClause2<? super P, ? extends Q> selectClause2, @NotNull Function2<? super Q, ? super kotlin.coroutines.Continuation<? super R>, ? extends Object> function2) {
            // Passes null as the parameter, so both forms of registration share
            // selectCaseWithParam.
            selectBuilder.selectCaseWithParam(selectClause2, null, function2);
        }
    }

    /**
     * The block for a no-value clause receives only the continuation.
     */
    void selectOnClause(@NotNull SelectClause0 selectClause0, @NotNull Function1<? super kotlin.coroutines.Continuation<? super R>, ? extends Object> function1);
    <Q> void selectChannel(@NotNull SelectClause1<? extends Q> selectClause1, @NotNull Function2<? super Q, ? super kotlin.coroutines.Continuation<? super R>, ? extends Object> function2);
    <P, Q> void selectCase(@NotNull SelectClause2<? super P, ? extends Q> selectClause2, @NotNull Function2<? super Q, ? super kotlin.coroutines.Continuation<? super R>, ? extends Object> function2);
    <P, Q> void selectCaseWithParam(@NotNull SelectClause2<? super P, ? extends Q> selectClause2, P param, @NotNull Function2<? super Q, ? super kotlin.coroutines.Continuation<? super R>, ? extends Object> function2);
    @LowPriorityInOverloadResolution
    @ExperimentalCoroutinesApi
    @kotlin.Deprecated(level = kotlin.DeprecationLevel.ERROR, message = "Replaced with the same extension function", replaceWith = @ReplaceWith(expression = "onTimeout", imports = {"kotlinx.coroutines.selects.onTimeout"}))
    void selectTimeoutLegacy(long timeMillis, @NotNull Function1<? super kotlin.coroutines.Continuation<? super R>, ? extends Object> block);
}
