/*
 * Holds fully qualified Kotlin array and collection type names as string constants. These are
 * Kotlin names, so they differ from the names that Class.getName() reports for the matching JVM
 * objects.
 */
package app.serialization;

import org.jetbrains.annotations.NotNull;

public final class ClassNames {
    @NotNull
    public static final String ARRAY_CLASS = "kotlin.Array";
    @NotNull
    public static final String ARRAY_LIST_CLASS = "kotlin.collections.ArrayList";
    @NotNull
    public static final String LINKED_HASH_SET_CLASS = "kotlin.collections.LinkedHashSet";
    @NotNull
    public static final String HASH_SET_CLASS = "kotlin.collections.HashSet";
    @NotNull
    public static final String LINKED_HASH_MAP_CLASS = "kotlin.collections.LinkedHashMap";
    @NotNull
    public static final String HASH_MAP_CLASS = "kotlin.collections.HashMap";
}
