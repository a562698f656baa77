/*
 * A NavKey singleton with kotlinx.serialization support. serializerLazy holds the
 * ObjectSerializer, created the first time serializer() asks for it. Because the constructor is
 * private, INSTANCE is the one object every encode and decode refers to.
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
public final class PetBathingNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final PetBathingNavKey INSTANCE = new PetBathingNavKey();
    /**
     * In PUBLICATION mode, racing threads may each run the initializer, but only the first result
     * is kept and returned to all of them.
     */
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.PetBathingNavKey", INSTANCE, new Annotation[0]);
    }

    private PetBathingNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<PetBathingNavKey> serializer() {
        return getCachedSerializer();
    }
}
