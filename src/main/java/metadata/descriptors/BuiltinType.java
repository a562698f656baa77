/*
 * Type2 variant exposing a nullable type value through getType.
 */
package metadata.descriptors;

import org.jetbrains.annotations.Nullable;

public interface BuiltinType extends Type2 {
    @Nullable
    kotlin.reflect.jvm.internal.impl.builtins.h getType();
}
