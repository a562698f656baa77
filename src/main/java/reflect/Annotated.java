/*
 * Exposes the annotations of a reflected element as a non-null list.
 */
package reflect;

import org.jetbrains.annotations.NotNull;

public interface Annotated {

    @NotNull
    java.util.List<java.lang.annotation.Annotation> getAnnotations();
}
