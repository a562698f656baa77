package collections

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

/**
 * Concatenates unique elements from a possibly `null` collection and a second collection.
 *
 * Note the difference between this function and `Collection<T>#plus(Collection<T>)`:
 *  1. the first collection may be `null`, and `null` is returned when it is `null` and the second one is empty;
 *  2. we avoid copying if the second collection is empty or the first one is `null`;
 *  3. a first collection that is a [LinkedHashSet] is extended in place;
 *  4. the result collection preserves the order of insertion (the same as the pair collection was given to this function).
 */
fun <T> plusCollections(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
    // An empty second collection returns the first unchanged, even when it is null.
    if (collection.isEmpty()) return collection1
    if (collection1 == null) return collection

    return when {
        // A LinkedHashSet first argument is mutated and returned, so holders of it see the added
        // elements.
        collection1 is LinkedHashSet<T> -> collection1.also { it.addAll(collection) }
        else -> LinkedHashSet(collection1).also { it.addAll(collection) }
    }
}

fun filterScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> = SmartList<MemberScope>().apply {
    for (scope in scopes) {
        // Null entries and the MemberScope.Empty scope are dropped.
        if (scope != null && scope != MemberScope.Empty.INSTANCE) add(scope)
    }
}
