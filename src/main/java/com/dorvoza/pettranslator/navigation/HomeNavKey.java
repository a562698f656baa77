/*
 * Singleton NavKey whose serializer is built lazily. The static block creates INSTANCE first and
 * only then sets up serializerLazy. serializer() returns the cached ObjectSerializer, which
 * decodes back to that same INSTANCE.
 */
package com.dorvoza.pettranslator.navigation;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.navigation3.runtime.NavKey;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.ObjectSerializer;

import java.lang.annotation.Annotation;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
@Serializable
public final class HomeNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final HomeNavKey INSTANCE;
    public static final Lazy<KSerializer<Object>> serializerLazy;

    private HomeNavKey() {
    }

    static {
        // The order matters only if the serializer were built eagerly. The lambda is deferred, so
        // createSerializer reads INSTANCE only after this block has assigned it.
        HomeNavKey homeNavKey = new HomeNavKey();
        INSTANCE = homeNavKey;
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());
    }

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.HomeNavKey", INSTANCE, new Annotation[0]);
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<HomeNavKey> serializer() {
        return getCachedSerializer();
    }
}
