/*
 * Exposes one shared sentinel object and a getter that returns it. Because it is a plain new
 * Object(), only a reference comparison can tell it apart from real values.
 */
package app.serialization;

import org.jetbrains.annotations.NotNull;

public final class UninitializedValue {
    @NotNull
    public static final String MESSAGE =
        "This class is used only by the plugin in generated code and should not be used directly. Use corresponding factory functions instead";

    @NotNull
    public static final Object UNINITIALIZED = new Object();

    public static Object getUninitialized() {
        return UNINITIALIZED;
    }
}
