package app.dispatch;

import b1.i;
import b1.o;

import org.jetbrains.annotations.NotNull;

public final class RequestValidator {
    /**
     * The target is checked first, so a request with both fields set reports only the target
     * error.
     */
    public static final void validate( @NotNull i request ) {
        if (request.B() != null) {
            throw new IllegalArgumentException( "request.target must be null." );
        } else if (o.O( request ) != null) {
            throw new IllegalArgumentException( "request.lifecycle must be null." );
        }
    }
}
