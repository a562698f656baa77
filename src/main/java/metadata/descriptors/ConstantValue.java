/*
 * Named element that carries a constant value as a nullable Object.
 */
package metadata.descriptors;

import org.jetbrains.annotations.Nullable;

public interface ConstantValue extends Named {
    @Nullable
    Object getValue();
}
