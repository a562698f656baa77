/*
 * Named element that points to its declaring ClassLike.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;

public interface Member extends Named {
    @NotNull
    ClassLike getClassDeclaration();
}
