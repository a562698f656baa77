/*
 * Unchecked exception carrying only an optional message, with no cause.
 */
package app.util5;

import org.jetbrains.annotations.Nullable;

public final class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(@Nullable final String message) {
        super(message);
    }
}
