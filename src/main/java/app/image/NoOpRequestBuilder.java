package app.image;

import bd.Unit;

import e0.f;

// Default builder action that leaves the request unchanged.
public final class NoOpRequestBuilder implements ae.Function1 {
    /**
     * Shared stateless instance and the default block for load2$default, which therefore enqueues
     * the request with only data and target set.
     */
    public static final NoOpRequestBuilder INSTANCE = new NoOpRequestBuilder();

    public final void configure(f.a_2 builder) {
    }

    @Override
    public Object invoke(Object obj) {
        configure((f.a_2) obj);
        return Unit.INSTANCE;
    }
}
