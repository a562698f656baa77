/*
 * Declares a NavKey with a single instance and a lazily cached serializer. The first serializer()
 * call builds an ObjectSerializer bound to INSTANCE. Later calls reuse that serializer, and every
 * decode returns INSTANCE itself.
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
public final class PetDiaryNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final PetDiaryNavKey INSTANCE = new PetDiaryNavKey();
    /**
     * Deferred so that createSerializer runs after class initialization has set INSTANCE.
     * PUBLICATION mode stores only the first serializer built, even when several threads race.
     */
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.PetDiaryNavKey", INSTANCE, new Annotation[0]);
    }

    private PetDiaryNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<PetDiaryNavKey> serializer() {
        return getCachedSerializer();
    }
}
