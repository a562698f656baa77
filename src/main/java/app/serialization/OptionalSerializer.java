/*
 * Holds a possibly null KSerializer in a public final field. A null serializer is stored as given,
 * so readers must check for null.
 */
package app.serialization;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

import kotlinx.serialization.KSerializer;

public final class OptionalSerializer<T> {
    @JvmField
    @Nullable
    public final KSerializer<T> serializer;

    public OptionalSerializer(@Nullable KSerializer<T> serializer) {
        this.serializer = serializer;
    }
}
