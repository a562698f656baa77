/*
 * Declares a serializable singleton NavKey. The constructor is private, so INSTANCE is the only
 * value. serializer() returns an ObjectSerializer that is created on first use via serializerLazy
 * and then reused for every later call.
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
public final class MineNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final MineNavKey INSTANCE = new MineNavKey();
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    /**
     * Binding to INSTANCE means decoding yields this same object. The serial name passed here is a
     * fixed string, so it does not follow the class if the class is renamed.
     */
    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.MineNavKey", INSTANCE, new Annotation[0]);
    }

    private MineNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<MineNavKey> serializer() {
        return getCachedSerializer();
    }
}
