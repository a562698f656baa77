/*
 * Symbol pairing a non-null Type2 with a nullability flag.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;

public interface Typed extends Symbol {
    boolean isNullable();

    @NotNull
    Type2 getType();
}
