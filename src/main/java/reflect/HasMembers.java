/*
 * Exposes the members of a reflected type as a non-null collection of Callables.
 */
package reflect;

import org.jetbrains.annotations.NotNull;

public interface HasMembers {

    @NotNull
    java.util.Collection<reflect.Callable<?>> getMembers();
}
