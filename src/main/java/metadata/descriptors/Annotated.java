/*
 * Declaration with annotations: callers can test for any, look one up by FqName (which may yield
 * null), or list them all.
 */
package metadata.descriptors;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface Annotated extends Declaration {
    boolean hasAnnotations();

    @Nullable
    ClassLike findAnnotation(@NotNull FqName fqName);

    @NotNull
    Collection<ClassLike> getAnnotations();
}
