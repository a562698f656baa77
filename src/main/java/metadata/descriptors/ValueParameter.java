/*
 * Annotated parameter description with a vararg flag, a non-null Type2 and a name that may be
 * null.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ValueParameter extends Annotated {
    boolean isVararg();

    @Nullable
    Name getName();

    @NotNull
    Type2 getType();
}
