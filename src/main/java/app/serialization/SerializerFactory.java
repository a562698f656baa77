/*
 * Hidden-deprecated contract that builds one KSerializer from a variable number of argument
 * serializers. A call with no arguments receives an empty array.
 */
package app.serialization;

import kotlin.DeprecationLevel;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.KSerializer;

@kotlin.Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Inserted into generated code and should not be used directly"
)
public interface SerializerFactory {
    @NotNull
    KSerializer<?> buildSerializer(@NotNull KSerializer<?>... serializers);
}
