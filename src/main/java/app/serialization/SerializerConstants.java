package app.serialization;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import serial.Serializer;

public final class SerializerConstants {
    /**
     * Shared zero-length array, so callers need not allocate their own empty one.
     */
    @JvmField
    @NotNull
    public static final Serializer<?>[] EMPTY_SERIALIZERS = new Serializer<?>[]{};
}
