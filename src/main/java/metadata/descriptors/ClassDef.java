/*
 * Describes a class declaration as a Declared, Visible and Parametrized node, exposing its
 * members, supertypes, nested names and boolean flags for its kind. Navigation goes one step at a
 * time: getSuperClass and getCompanionDescriptor may return null, while the collection getters are
 * marked non-null, so an empty result appears as an empty collection.
 */
package metadata.descriptors;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ClassDef extends Declared, Visible, Parametrized {
    boolean isExpect();

    @Nullable
    CompanionDescriptor getCompanionDescriptor();

    @Nullable
    FqName getFqName();

    @NotNull
    Collection<Callable> getConstructors();

    @NotNull
    Collection<Field2> getFields();

    @NotNull
    Collection<TypeProjection> getSealedSubclasses();

    boolean isInlineClass();

    @Nullable
    ClassDef getSuperClass();

    @NotNull
    Collection<Typed> getSupertypes();

    boolean isValue();

    boolean isFun();

    boolean isCompanion();

    boolean isSerializable();

    @NotNull
    Collection<Name> getNestedClassNames();

    @NotNull
    Collection<Function> getFunctions();
}
