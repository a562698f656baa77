/*
 * Singleton navigation key that can be serialized. serializer() delegates to getCachedSerializer,
 * which reads serializerLazy; that lazy holder runs createSerializer once and keeps the result.
 * The private constructor keeps INSTANCE unique.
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
public final class PetCalendarNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final PetCalendarNavKey INSTANCE = new PetCalendarNavKey();
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        // Decoding through this serializer hands back INSTANCE itself rather than a copy. The
        // empty annotation array attaches no annotations to the descriptor.
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.PetCalendarNavKey", INSTANCE, new Annotation[0]);
    }

    private PetCalendarNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<PetCalendarNavKey> serializer() {
        return getCachedSerializer();
    }
}
