/*
 * Annotated, visible named declaration whose containing ClassDef is marked non-null.
 */
package metadata.descriptors;

import org.jetbrains.annotations.NotNull;

public interface Symbol extends Annotated, Visible, NamedEntity {
    @NotNull
    ClassDef getContainingClass();
}
