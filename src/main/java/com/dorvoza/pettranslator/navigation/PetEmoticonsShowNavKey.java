/*
 * Defines a singleton NavKey that kotlinx.serialization can handle. serializerLazy postpones
 * building the ObjectSerializer until the first serializer() call, then keeps it. The private
 * constructor guarantees that INSTANCE is the object produced by every decode.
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
public final class PetEmoticonsShowNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final PetEmoticonsShowNavKey INSTANCE = new PetEmoticonsShowNavKey();
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.PetEmoticonsShowNavKey", INSTANCE, new Annotation[0]);
    }

    private PetEmoticonsShowNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        // Reads the lazy holder. Only the first read invokes createSerializer, and every later
        // read returns the stored serializer.
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<PetEmoticonsShowNavKey> serializer() {
        return getCachedSerializer();
    }
}
