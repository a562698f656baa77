/*
 * Describes a reflected callable whose invocation yields R: its name, KParameter list, return
 * type, type parameters, visibility and modifier flags, plus two ways to invoke it. Through
 * Annotated it also carries annotations; ReflectFunction builds on it, and ReflectClass returns
 * these objects from getMembers.
 */
package reflect;

import kotlin.SinceKotlin;
import kotlin.internal.IntrinsicConstEvaluation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Callable<R> extends reflect.Annotated {

    @NotNull
    java.lang.String getName();

    @NotNull
    java.util.List<kotlin.reflect.KParameter> getParameters();

    @NotNull
    reflect.ReflectType getReturnType();

    @NotNull
    java.util.List<reflect.TypeParameter> getTypeParameters();

    /**
     * Visibility is nullable, so callers must handle a member that has no KVisibility value.
     */
    @Nullable
    kotlin.reflect.KVisibility getVisibility();

    boolean isFinal();

    boolean isOpen();

    boolean isAbstract();

    boolean isSuspend();

    /**
     * call takes its arguments in order as varargs; callBy takes them keyed by KParameter, the
     * same type that getParameters returns.
     */
    R call(@NotNull java.lang.Object... args);

    R callBy(@NotNull java.util.Map<kotlin.reflect.KParameter, ? extends java.lang.Object> args);

    public static final class CallableKt {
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

        @SinceKotlin(version = "1.1")
        public static void markSince11F() {
        }

        @SinceKotlin(version = "1.3")
        public static void markSince13G() {
        }

        @IntrinsicConstEvaluation
        public static void markIntrinsicConst() {
        }
    }
}
