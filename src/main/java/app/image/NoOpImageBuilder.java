/*
 * Singleton Kotlin Function1 whose invoke casts its argument to ImageRequest.Builder and returns
 * Unit without changing it.
 */
package app.image;

import kotlin.Unit;

import coil.request.ImageRequest;

// Default builder action that leaves the request unchanged.
public final class NoOpImageBuilder implements kotlin.jvm.functions.Function1 {
    public static final NoOpImageBuilder INSTANCE = new NoOpImageBuilder();

    public final void configure(ImageRequest.Builder builder) {
    }

    @Override
    public Object invoke(Object obj) {
        // A non-builder argument fails here with ClassCastException.
        configure((ImageRequest.Builder) obj);
        return Unit.INSTANCE;
    }
}
