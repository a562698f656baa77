/*
 * Starts and resumes coroutines from Java and sends any failure thrown during the start back into
 * a completion continuation. Each catch path goes through resumeWithException. That method resumes
 * the continuation with a failed Result and then rethrows, so the error reaches both the
 * continuation and the caller's stack.
 */
package app.coroutines2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.InternalCoroutinesApi;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.DispatchException;

import org.jetbrains.annotations.NotNull;

public final class CoroutineUtils {

    /**
     * Unwraps an DispatchException to its cause and resumes the continuation with that failure. It then throws
     * the same throwable, so this never returns normally.
     */
    public static final void resumeWithException(Continuation<?> continuation, Throwable t) {
        if (t instanceof DispatchException) {
            t = ((DispatchException) t).getCause();
        }
        continuation.resumeWith(ResultKt.createFailure(t));
        // rethrow never returns. Its RuntimeException return type only lets this line read as a
        // throw, so the compiler treats the method as ending here.
        throw rethrow(t);
    }

    /**
     * Runs block on the caller's thread. If it throws, the continuation is resumed with the
     * failure and the same throwable then escapes runSafely.
     */
    public static final void runSafely(Continuation<?> continuation, Function0<Unit> block) {
        try {
            block.invoke();
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    /**
     * Creating, intercepting and dispatching all happen inside one try. A throw from any of these
     * steps therefore completes the caller's continuation exceptionally.
     */
    @InternalCoroutinesApi
    public static final <T> void startCoroutine(@NotNull Function1<? super Continuation<? super T>, ? extends Object> function1, @NotNull Continuation<? super T> continuation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function1, continuation));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    public static final <R, T> void startCoroutineWithReceiver(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R r, @NotNull Continuation<? super T> continuation) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function2, r, continuation));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    /**
     * Resumes continuation through its interceptor with Unit. A throw is reported to
     * continuation2, not to the continuation being resumed, before it propagates.
     */
    public static final void resumeSafely(Continuation<? super Unit> continuation, Continuation<?> continuation2) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE);
        } catch (Throwable th) {
            resumeWithException(continuation2, th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
