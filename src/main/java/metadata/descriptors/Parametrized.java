/*
 * Declaration that lists its type parameters in order.
 */
package metadata.descriptors;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Parametrized extends Declaration {
    @NotNull
    List<TypeParameter> getTypeParameters();
}
