package app.serialization;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

import serial.Serializer;

/**
 * Holds a serializer that may be null, so readers must check it before use.
 */
public final class OptionalSerializer<T> {
    @JvmField
    @Nullable
    public final Serializer<T> serializer;

    public OptionalSerializer(@Nullable Serializer<T> serializer) {
        this.serializer = serializer;
    }
}
