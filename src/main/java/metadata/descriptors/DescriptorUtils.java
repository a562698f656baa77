/*
 * Holds a single static check on Type2 values.
 */
package metadata.descriptors;

import org.jetbrains.annotations.Nullable;

public final class DescriptorUtils {
    /**
     * Returns true only for an AbbreviatedType whose expanded type is non-null and which is not
     * marked nullable; null and any other type give false.
     */
    public static final boolean hasExpandedType(@Nullable Type2 type) {
        AbbreviatedType abbreviatedType;
        if (type instanceof AbbreviatedType) {
            abbreviatedType = (AbbreviatedType) type;
        } else {
            abbreviatedType = null;
        }
        return abbreviatedType != null && abbreviatedType.getExpandedType() != null && !abbreviatedType.isMarkedNullable();
    }
}
