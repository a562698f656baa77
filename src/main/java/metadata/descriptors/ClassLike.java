/*
 * Declaration view of a class reference, offering inline and data flags, an optional ClassId and
 * companion object, and its named arguments.
 */
package metadata.descriptors;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.name.ClassId;

public interface ClassLike extends Declaration {
    boolean isInline();

    @Nullable
    ClassId getClassId();

    boolean isData();

    @NotNull
    Collection<Named> getArguments();

    @Nullable
    ClassDef getCompanionObject();
}
