/*
 * Empty final class hidden from Kotlin callers by HIDDEN-level deprecation.
 */
package app.serialization;

import kotlin.DeprecationLevel;

@kotlin.Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Inserted into generated code and should not be used directly"
)
public final class GeneratedPlaceholder {
}
