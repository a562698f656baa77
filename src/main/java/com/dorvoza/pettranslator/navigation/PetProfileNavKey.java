/*
 * Singleton NavKey prepared for kotlinx.serialization. INSTANCE is the only value, because the
 * constructor is private. serializer() returns the ObjectSerializer from serializerLazy, which is
 * built on the first request and reused for every later one.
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
public final class PetProfileNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final PetProfileNavKey INSTANCE = new PetProfileNavKey();
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        // Supplying INSTANCE lets decoding return this existing object instead of allocating a new
        // one. No annotations are attached to the descriptor.
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.PetProfileNavKey", INSTANCE, new Annotation[0]);
    }

    private PetProfileNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<PetProfileNavKey> serializer() {
        return getCachedSerializer();
    }
}
