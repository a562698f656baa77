/*
 * Read access to collected class, function and property lists, each non-null.
 */
package app.metadata;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MetadataCollector {

    @NotNull
    List<ClassInfo> getClasses();

    @NotNull
    List<HistoryRoutes> getFunctions();

    @NotNull
    List<PropertyInfo> getProperties();
}
