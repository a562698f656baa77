/*
 * Type2 variant that exposes a non-null upper bound.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;

public interface FlexibleType extends Type2 {
    @NotNull
    Type2 getUpperBound();
}
