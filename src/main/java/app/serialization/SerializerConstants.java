/*
 * Shares one zero-length KSerializer array. Having no elements, it cannot be changed through any
 * index.
 */
package app.serialization;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

public final class SerializerConstants {
    @JvmField
    @NotNull
    public static final KSerializer<?>[] EMPTY_SERIALIZERS = new KSerializer<?>[]{};
}
