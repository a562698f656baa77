/*
 * Serializable singleton NavKey. Because the constructor is private, INSTANCE is the only object.
 * serializer() obtains the ObjectSerializer from serializerLazy, which creates it on first demand
 * and returns the same serializer afterwards.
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
public final class PetEmoticonsNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final PetEmoticonsNavKey INSTANCE = new PetEmoticonsNavKey();
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        // The serializer wraps INSTANCE, so decoding yields this object. The serial name is given
        // as a literal string rather than taken from the class.
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.PetEmoticonsNavKey", INSTANCE, new Annotation[0]);
    }

    private PetEmoticonsNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<PetEmoticonsNavKey> serializer() {
        return getCachedSerializer();
    }
}
