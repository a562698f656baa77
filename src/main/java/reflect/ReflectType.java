/*
 * Describes one use of a type: whether it is marked nullable, its type arguments as
 * KTypeProjections, its annotations, and a classifier.
 */
package reflect;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public interface ReflectType extends reflect.Annotated {

    boolean isMarkedNullable();

    /**
     * ReflectClass and TypeParameter both extend Tagged, so either can appear here; the result may
     * also be null.
     */
    @org.jetbrains.annotations.Nullable
    reflect.Tagged getClassifier();

    @NotNull
    java.util.List<kotlin.reflect.KTypeProjection> getArguments();

    public static final class ReflectTypeKt {
        @SinceKotlin(version = "1.1")
        public static void markSince11A() {
        }

        @SinceKotlin(version = "1.1")
        public static void markSince11B() {
        }
    }
}
