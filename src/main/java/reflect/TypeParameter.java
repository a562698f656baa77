/*
 * Describes a generic type parameter: its name, reified flag, variance and upper bounds; as a
 * Tagged it can act as a classifier.
 */
package reflect;

import org.jetbrains.annotations.NotNull;

@kotlin.SinceKotlin(version = "1.1")
public interface TypeParameter extends reflect.Tagged {

    @NotNull
    java.lang.String getName();

    boolean isReified();

    @NotNull
    kotlin.reflect.KVariance getVariance();

    @NotNull
    java.util.List<reflect.ReflectType> getUpperBounds();
}
