/*
 * Singleton NavKey with a lazily built kotlinx.serialization serializer. INSTANCE is the only
 * object, because the constructor is private. The first call to serializer() makes serializerLazy
 * run createSerializer; later calls return the stored serializer.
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
public final class BelveZaNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final BelveZaNavKey INSTANCE = new BelveZaNavKey();
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        // Passing INSTANCE makes decoding return this existing object instead of constructing one.
        // The empty array means no annotations are attached to the descriptor.
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.BelveZaNavKey", INSTANCE, new Annotation[0]);
    }

    private BelveZaNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<BelveZaNavKey> serializer() {
        return getCachedSerializer();
    }
}
