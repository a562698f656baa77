/*
 * A navigation key with one instance and a cached serializer. serializer() goes through
 * getCachedSerializer to serializerLazy, which calls createSerializer only on first use. The
 * resulting ObjectSerializer maps any decoded value back to INSTANCE.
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
public final class PetMaterialShowNavKey implements NavKey {
    public static final int $stable = 0;
    @NotNull
    public static final PetMaterialShowNavKey INSTANCE = new PetMaterialShowNavKey();
    /**
     * PUBLICATION mode means several threads may build a serializer concurrently on first access,
     * but only the first one stored is ever handed out.
     */
    public static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        return new ObjectSerializer<>("com.dorvoza.pettranslator.navigation.PetMaterialShowNavKey", INSTANCE, new Annotation[0]);
    }

    private PetMaterialShowNavKey() {
    }

    private final KSerializer getCachedSerializer() {
        return serializerLazy.getValue();
    }

    @NotNull
    public final KSerializer<PetMaterialShowNavKey> serializer() {
        return getCachedSerializer();
    }
}
