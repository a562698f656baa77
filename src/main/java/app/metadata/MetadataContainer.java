/*
 * Mutable container for a flags integer and lists of functions, types and type aliases, plus an
 * extensions list fixed at construction. The list fields are final and start empty; callers add to
 * them through the getters.
 */
package app.metadata;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.km.internal.extensions.c;
import kotlin.reflect.jvm.internal.impl.km.internal.extensions.o;

import org.jetbrains.annotations.NotNull;

public final class MetadataContainer {
    @NotNull
    public final List<c> extensions;
    @NotNull
    public final List<FunctionInfo> functions;

    public int flags;

    @NotNull
    public final List<TypeInfo> types;

    @NotNull
    public final List<TypeAliasInfo> typeAliases;

    public final @NotNull List<FunctionInfo> getFunctions() {
        return functions;
    }
    public final @NotNull List<c> getExtensions() {
        return extensions;
    }

    public MetadataContainer() {
        // The no-argument form starts with flags 0.
        this(0);
    }

    public MetadataContainer(final int flags) {
        this.flags = flags;

        types = new ArrayList<TypeInfo>();
        typeAliases = new ArrayList<TypeAliasInfo>(0);
        functions = new ArrayList<FunctionInfo>(0);

        // o.a.c() is read on every construction, and each element adds its m() result in iteration
        // order. Each container therefore gets its own extensions list.
        final Iterable<o> instances = (Iterable) o.a.c();
        final ArrayList<c> extensions = new ArrayList<c>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(instances, 10));
        for (o extension : instances) {
            extensions.add(extension.m());
        }
        this.extensions = extensions;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final @NotNull List<TypeInfo> getTypes() {
        return this.types;
    }

    public final @NotNull List<TypeAliasInfo> getTypeAliases() {
        return this.typeAliases;
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }
}
