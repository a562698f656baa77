/*
 * Checks a Coil image request and throws IllegalArgumentException if it has a target or an Android
 * lifecycle. The target is checked first, so a request with both reports the target.
 */
package app.dispatch;

import coil3.request.ImageRequest;
import coil3.request.ImageRequests_androidKt;

import org.jetbrains.annotations.NotNull;

public final class RequestValidator {
    public static final void validate( @NotNull ImageRequest request ) {
        if (request.getTarget() != null) {
            throw new IllegalArgumentException( "request.target must be null." );
        } else if (ImageRequests_androidKt.getLifecycle( request ) != null) {
            throw new IllegalArgumentException( "request.lifecycle must be null." );
        }
    }
}
