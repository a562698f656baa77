/*
 * Single-method contract for objects that supply a non-null description string.
 */
package app.descriptor;

import org.jetbrains.annotations.NotNull;

public interface Describable {
    @NotNull
    String getDescription();
}
