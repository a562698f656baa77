/*
 * Supplies a non-null title and subtitle, shared by the form and switch view interfaces.
 */
package account;

import org.jetbrains.annotations.NotNull;

public interface Described {
    @NotNull String getTitle();

    @NotNull String getSubtitle();
}
