/*
 * Defines a NavKey singleton that supports kotlinx.serialization. serializerLazy defers building
 * the ObjectSerializer until serializer() is first called. By then INSTANCE has been assigned
 * during class initialization, so the serializer is bound to a non-null object.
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
public final class FoodIntakeCalculatorNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final FoodIntakeCalculatorNavKey INSTANCE = new FoodIntakeCalculatorNavKey();
    /**
     * PUBLICATION mode lets concurrent first accesses each run createSerializer, but all callers
     * end up with the single value that was stored first.
     */
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorNavKey", INSTANCE, new Annotation[0]);
    }

    private FoodIntakeCalculatorNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<FoodIntakeCalculatorNavKey> serializer() {
        return getCachedSerializer();
    }
}
