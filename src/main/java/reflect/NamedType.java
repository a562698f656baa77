/*
 * A java.lang.reflect.Type whose getTypeName is redeclared as non-null.
 */
package reflect;

import org.jetbrains.annotations.NotNull;

@kotlin.ExperimentalStdlibApi
public interface NamedType extends java.lang.reflect.Type {

    @java.lang.Override
    @NotNull
    java.lang.String getTypeName();
}
