/*
 * Resolves an object from a reflected class and a list of type parameters. The static default
 * helper rejects any non-null marker and substitutes an empty list when mask bit 0x2 is set, so
 * mask 2 calls get(clazz, []). DefaultImpls forwards to that helper unchanged.
 */
package app.serialization;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import reflect.ReflectClass;
import reflect.ReflectType;

public interface Resolver<T> {
    @NotNull
    Object get(@NotNull ReflectClass<Object> clazz, @NotNull List<? extends ReflectType> params);

    static Object get$default(
        Resolver resolver,
        ReflectClass reflectClass, List list, int mask, Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                "Super calls with default arguments not supported in this target, function: get-gIAlu-s");
        } else {
            if ((mask & 2) != 0) {
                // Collections.emptyList() is immutable, so the resolver must not add to the list
                // it receives.
                list = Collections.emptyList();
            }
            return resolver.get(reflectClass, list);
        }
    }

    final class DefaultImpls {
        public static Object get$default(
            Resolver resolver,
            ReflectClass reflectClass, List list, int mask, Object marker
        ) {
            return Resolver.get$default(resolver, reflectClass, list, mask, marker);
        }
    }
}
