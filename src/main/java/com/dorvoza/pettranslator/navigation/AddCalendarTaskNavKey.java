/*
 * Declares a singleton navigation key (NavKey) that kotlinx.serialization can encode and decode.
 * The private constructor leaves INSTANCE as the only object. serializer() reads serializerLazy,
 * which builds one ObjectSerializer on first use and keeps it.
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
public final class AddCalendarTaskNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final AddCalendarTaskNavKey INSTANCE = new AddCalendarTaskNavKey();
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    /**
     * Being public, this can be called directly and returns a new ObjectSerializer on every call,
     * whereas serializer() goes through serializerLazy and reuses a single one.
     */
    public static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.AddCalendarTaskNavKey", INSTANCE, new Annotation[0]);
    }

    private AddCalendarTaskNavKey() {
    }

    public final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<AddCalendarTaskNavKey> serializer() {
        return getCachedSerializer();
    }
}
