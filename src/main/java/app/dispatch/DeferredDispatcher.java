/*
 * Coroutine dispatcher that sends dispatch, dispatchYield, isDispatchNeeded and limitedParallelism
 * either to Dispatchers.getUnconfined() or to the wrapped delegate. The choice comes from the
 * volatile field b. The dispatcher starts in the unconfined state, and setPending(false) or
 * setState switches it to the delegate. ResolvedDelegate reads b through the atomic updater, and
 * the accessors read it directly.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlinx.coroutines.InternalCoroutinesApi;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeferredDispatcher extends CoroutineDispatcher {

    /**
     * Bound to field b by its name; newUpdater throws at class initialization if no volatile int
     * field of that name exists.
     */
    public static final AtomicIntegerFieldUpdater stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater( DeferredDispatcher.class, "b" );
    @NotNull
    public final CoroutineDispatcher delegate;
    // 1 while the dispatcher from Dispatchers.getUnconfined() is used instead of the delegate; updated by name through stateUpdater
    public volatile int b;

    public DeferredDispatcher( @NotNull CoroutineDispatcher delegate ) {
        super();
        this.delegate = delegate;
        // Starts at 1, so every dispatch goes to Dispatchers.getUnconfined() until the state is changed to something
        // else.
        this.b = 1;
    }

    public static final AtomicIntegerFieldUpdater getStateUpdater() {
        return stateUpdater;
    }

    public final boolean isPending() {
        return this.b == 1;
    }

    public final int getState() {
        return this.b;
    }

    public final void setState( int state ) {
        this.b = state;
    }

    /**
     * Only the value 1 selects Dispatchers.getUnconfined(); setState with any other value selects the delegate.
     */
    public final void setPending( boolean pending ) {
        this.b = pending ? 1 : 0;
    }

    @Override
    public void dispatch( @NotNull CoroutineContext context, @NotNull Runnable block ) {
        // The target is resolved on every call, so a state change affects only blocks dispatched
        // afterwards.
        ResolvedDelegate().dispatch( context, block );
    }

    @Override
    @InternalCoroutinesApi
    public void dispatchYield( @NotNull CoroutineContext context, @NotNull Runnable block ) {
        ResolvedDelegate().dispatchYield( context, block );
    }

    @Override
    public boolean isDispatchNeeded( @NotNull CoroutineContext context ) {
        // While pending, the unconfined dispatcher reports that no dispatch is needed, so
        // resumption runs in the caller's thread.
        return ResolvedDelegate().isDispatchNeeded( context );
    }

    @Override
    @NotNull
    public CoroutineDispatcher limitedParallelism( int parallelism, @Nullable String name ) {
        // The returned dispatcher is derived from whichever target was active at this call and
        // does not follow later state changes.
        return ResolvedDelegate().limitedParallelism( parallelism, name );
    }

    public final CoroutineDispatcher ResolvedDelegate() {
        // Reads b through the updater; the result is identical to isPending() at that moment.
        return getStateUpdater().get( this ) == 1 ? Dispatchers.getUnconfined() : this.delegate;
    }

    @Override
    @NotNull
    public String toString() {
        // Shows only the delegate, not which target is currently selected.
        return "DeferredDispatchCoroutineDispatcher(delegate=" + this.delegate + ')';
    }
}
