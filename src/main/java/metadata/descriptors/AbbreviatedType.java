/*
 * Type2 variant that may expose an expanded form and a nullable mark.
 */
package metadata.descriptors;

import org.jetbrains.annotations.Nullable;

public interface AbbreviatedType extends Type2 {
    boolean isMarkedNullable();

    @Nullable
    Type2 getExpandedType();
}
