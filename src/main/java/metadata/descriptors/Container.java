/*
 * Named element holding an ordered list of Named children.
 */
package metadata.descriptors;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Container extends Named {
    @NotNull
    List<Named> getElements();
}
