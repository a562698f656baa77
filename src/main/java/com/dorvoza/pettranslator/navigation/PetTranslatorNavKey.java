/*
 * Singleton NavKey with lazy serializer setup. The static block creates and assigns INSTANCE, then
 * wraps createSerializer in serializerLazy. serializer() returns that cached ObjectSerializer,
 * which decodes to the same INSTANCE each time.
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
public final class PetTranslatorNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final PetTranslatorNavKey INSTANCE;
    public static final Lazy<KSerializer<Object>> serializerLazy;

    private PetTranslatorNavKey() {
    }

    static {
        // INSTANCE is assigned before the lazy holder is created. Even so, the serializer is built
        // only on the first getValue, by which time class initialization is complete and INSTANCE
        // is non-null.
        PetTranslatorNavKey petTranslatorNavKey = new PetTranslatorNavKey();
        INSTANCE = petTranslatorNavKey;
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());
    }

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.PetTranslatorNavKey", INSTANCE, new Annotation[0]);
    }

    private final KSerializer getCachedSerializer() {
        // Only the first read runs createSerializer. With PUBLICATION mode, concurrent first reads
        // may each build a serializer, but all callers get the one that was stored first.
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<PetTranslatorNavKey> serializer() {
        return getCachedSerializer();
    }
}
