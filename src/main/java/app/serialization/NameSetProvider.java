/*
 * Single-method contract that returns a non-null set of string names.
 */
package app.serialization;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface NameSetProvider {
    @NotNull
    Set<String> getNames();
}
