/*
 * Symbol with type parameters that also lists its value parameters.
 */
package metadata.descriptors;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Callable extends Symbol, Parametrized {
    @NotNull
    List<ValueParameter> getValueParameters();
}
