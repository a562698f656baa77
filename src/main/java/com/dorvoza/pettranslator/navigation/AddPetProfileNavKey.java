/*
 * A serializable singleton NavKey. serializer() returns the ObjectSerializer cached in
 * serializerLazy, created on the first request. Because the constructor is private and the
 * serializer is bound to INSTANCE, decoding always yields the same object that callers push.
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
public final class AddPetProfileNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final AddPetProfileNavKey INSTANCE = new AddPetProfileNavKey();
    /**
     * With PUBLICATION mode, threads racing on the first getValue may each run createSerializer,
     * but only the first result is stored and every caller then receives that one.
     */
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.AddPetProfileNavKey", INSTANCE, new Annotation[0]);
    }

    private AddPetProfileNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<AddPetProfileNavKey> serializer() {
        return getCachedSerializer();
    }
}
