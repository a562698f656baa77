/*
 * Declared type parameter listing its upper bounds as TypeProjection values.
 */
package metadata.descriptors;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface TypeParameter extends Declared {
    @NotNull
    Collection<TypeProjection> getUpperBounds();
}
