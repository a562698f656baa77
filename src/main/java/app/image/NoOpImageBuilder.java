package app.image;

import bd.Unit;

import e0.f;

// Default builder action that leaves the request unchanged.
public final class NoOpImageBuilder implements ae.Function1 {
    /**
     * Shared stateless instance and the default block for loadDeprecated$default, where it adds
     * nothing to data and target.
     */
    public static final NoOpImageBuilder INSTANCE = new NoOpImageBuilder();

    public final void configure(f.a_2 builder) {
    }

    @Override
    public Object invoke(Object obj) {
        configure((f.a_2) obj);
        return Unit.INSTANCE;
    }
}
