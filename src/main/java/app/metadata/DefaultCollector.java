/*
 * Implements MetadataCollector with empty mutable lists that callers fill through the returned
 * references. It also holds an extensions list computed once at construction.
 */
package app.metadata;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.km.internal.extensions.i;
import kotlin.reflect.jvm.internal.impl.km.internal.extensions.o;

import org.jetbrains.annotations.NotNull;

public final class DefaultCollector implements MetadataCollector {
    @NotNull
    public final List<ClassInfo> classes = new ArrayList<>();

    @NotNull
    public final List<HistoryRoutes> functions = new ArrayList<>(0);

    @NotNull
    public final List<PropertyInfo> properties;

    @NotNull
    public final List<i> extensions;

    @NotNull
    public final List<i> getExtensions() {
        return extensions;
    }

    @Override
    @NotNull
    public List<HistoryRoutes> getFunctions() {
        return functions;
    }

    @Override
    @NotNull
    public List<PropertyInfo> getProperties() {
        return properties;
    }

    @Override
    @NotNull
    public List<ClassInfo> getClasses() {
        return classes;
    }

    public DefaultCollector() {
        // Each element of the iterable from o.a.c() adds the result of its e() call, in iteration
        // order. collectionSizeOrDefault presizes the list to the collection's size, or to 10 for
        // a non-Collection.
        Iterable<o> instances = (Iterable) o.a.c();

        List<i> declarations = new ArrayList<i>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(instances, 10));
        for (o extension : instances) {
            declarations.add(extension.e());
        }
        extensions = declarations;
    }

    {
        // Instance initializers run before the constructor body, so properties is set even though
        // this block comes last.
        properties = new ArrayList<PropertyInfo>();
    }
}
