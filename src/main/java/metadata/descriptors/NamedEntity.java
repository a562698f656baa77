/*
 * Declaration whose name, unlike Named, is marked non-null.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface NamedEntity extends Declaration {
    @NotNull
    Name getName();
}
