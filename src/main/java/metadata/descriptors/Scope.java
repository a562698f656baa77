/*
 * Annotated package scope reporting its package FqName, its sub-packages, and the ClassDef results
 * for names accepted by a caller-supplied Name-to-Boolean filter.
 */
package metadata.descriptors;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface Scope extends Annotated {
    @NotNull
    FqName getPackageFqName();

    @NotNull
    Collection<ClassDef> getContributedFunctions(@NotNull Function1<? super Name, Boolean> function1);

    @NotNull
    Collection<Scope> getSubPackages();
}
