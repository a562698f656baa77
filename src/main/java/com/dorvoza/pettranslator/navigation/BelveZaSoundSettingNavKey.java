/*
 * A serializable singleton navigation key. serializer() fetches the ObjectSerializer held in
 * serializerLazy, which is created once on first access. Equality between keys reduces to identity
 * with INSTANCE, since no other instance can be made.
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
public final class BelveZaSoundSettingNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final BelveZaSoundSettingNavKey INSTANCE = new BelveZaSoundSettingNavKey();
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.BelveZaSoundSettingNavKey", INSTANCE, new Annotation[0]);
    }

    /**
     * Private, so INSTANCE is the only object, and the ObjectSerializer can always return it when
     * decoding.
     */
    private BelveZaSoundSettingNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        // The first call triggers createSerializer through the lazy holder; later calls return the
        // stored value without rebuilding it.
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<BelveZaSoundSettingNavKey> serializer() {
        return getCachedSerializer();
    }
}
