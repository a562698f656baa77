/*
 * Adds function-specific modifier flags to Callable and also extends kotlin.Function<R>, so one
 * object is both a reflected description and a Kotlin function value that returns R.
 */
package reflect;

import kotlin.SinceKotlin;

public interface ReflectFunction<R> extends reflect.Callable<R>, kotlin.Function<R> {

    @java.lang.Override
    boolean isSuspend();

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    public static final class ReflectFunctionKt {
        @SinceKotlin(version = "1.1")
        public static void markSince11A() {
        }

        @SinceKotlin(version = "1.1")
        public static void markSince11B() {
        }

        @SinceKotlin(version = "1.1")
        public static void markSince11C() {
        }

        @SinceKotlin(version = "1.1")
        public static void markSince11D() {
        }

        @SinceKotlin(version = "1.1")
        public static void markSince11E() {
        }
    }
}
