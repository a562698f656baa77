/*
 * Derives a Size from an Android View and, while the view has no usable size, suspends until a
 * pre-draw pass yields one. getWidth and getHeight feed the layout params, the current size and
 * optional padding into getDimension. getSize combines the two sides and returns null while either
 * is unknown. invoke calls awaitSize, which returns at once on a known size and otherwise
 * registers a pre-draw listener that resumes the coroutine; the listener is removed once a size is
 * found or when the wait is cancelled. Implementers supply getView, and may override
 * getSubtractPadding.
 */
package app.imagesize;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import kotlin.Result;
import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ViewSizeResolver<T extends View> extends SizeResolver {

    static Size currentSize(ViewSizeResolver resolver) {
        return resolver.getSize();
    }

    // Suspends until the view reports a valid size on a pre-draw pass.
    static <T extends View> Object awaitSize(ViewSizeResolver<T> resolver, kotlin.coroutines.Continuation<? super Size> continuation) {
        // Fast path: a view that already has a size returns it directly, with no listener and no
        // suspension.
        Size size = resolver.getSize();
        if (size != null) {
            return size;
        }
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        CancellableContinuation resumable = cancellable;
        cancellable.initCancellability();
        ViewTreeObserver observer = resolver.getView().getViewTreeObserver();
        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            public boolean isResumed;

            @Override
            public boolean onPreDraw() {
                Size current = ViewSizeResolver.currentSize(resolver);
                // Pre-draw can fire many times; the listener removes itself on the first pass with
                // a size, and isResumed prevents a second resume if another pass arrives first.
                if (current != null) {
                    ViewSizeResolver.removeListener(resolver, observer, this);
                    if (!isResumed) {
                        isResumed = true;
                        kotlin.coroutines.Continuation target = resumable;
                        Result.Companion companion = Result.Companion;
                        target.resumeWith(current);
                    }
                }
                // Always returns true so that the pending draw goes ahead whether or not a size is
                // ready.
                return true;
            }
        };
        observer.addOnPreDrawListener(preDrawListener);
        // On cancellation the listener is removed, so a cancelled wait leaves nothing attached to
        // the view.
        cancellable.invokeOnCancellation(new kotlin.jvm.functions.Function1() {
            public final void onCancel(Throwable cause) {
                ViewSizeResolver.removeListener(resolver, observer, preDrawListener);
            }

            @Override
            public Object invoke(Object cause) {
                onCancel((Throwable) cause);
                return Unit.INSTANCE;
            }
        });
        // getResult gives COROUTINE_SUSPENDED while waiting, and that is reported to the debug
        // probes; if the continuation has already been resumed, it gives the size.
        Object result = cancellable.getResult();
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    static void removeListener(ViewSizeResolver resolver, ViewTreeObserver observer, ViewTreeObserver.OnPreDrawListener listener) {
        resolver.removePreDrawListener(observer, listener);
    }

    @Override
    @Nullable
    default Object invoke(@NotNull kotlin.coroutines.Continuation<? super Size> continuation) {
        return awaitSize(this, continuation);
    }

    // Maps a layout param and measured size to a dimension; WRAP_CONTENT is undefined.
    default Dimension2 getDimension(int paramSize, int viewSize, int paddingSize) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so this side is Undefined rather than a pixel
        // count.
        if (paramSize == -2) {
            return Dimension2.Undefined.instance;
        }
        // A fixed layout size wins: paramSize 200 with padding 16+16 gives Pixels(168).
        // MATCH_PARENT (-1), or missing layout params, goes non-positive and falls through.
        int insetParamSize = paramSize - paddingSize;
        if (insetParamSize > 0) {
            return Dimension2.Pixels.box(DimensionKt.requirePx(insetParamSize));
        }
        // Otherwise the view's current size is used: 0 before layout gives null, while 300 with
        // padding 32 gives Pixels(268).
        int insetViewSize = viewSize - paddingSize;
        if (insetViewSize > 0) {
            return Dimension2.Pixels.box(DimensionKt.requirePx(insetViewSize));
        }
        return null;
    }

    default void removePreDrawListener(ViewTreeObserver observer, ViewTreeObserver.OnPreDrawListener listener) {
        // A ViewTreeObserver that is no longer alive throws on any call except isAlive, so the
        // listener is removed from the view's current observer instead.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(listener);
            return;
        }
        getView().getViewTreeObserver().removeOnPreDrawListener(listener);
    }

    default boolean getSubtractPadding() {
        return true;
    }

    default Dimension2 getHeight() {
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        // Missing layout params count as -1, so the view's own height decides.
        return getDimension(layoutParams != null ? layoutParams.height : -1, getView().getHeight(),
                getSubtractPadding() ? getView().getPaddingTop() + getView().getPaddingBottom() : 0);
    }

    default Size getSize() {
        Dimension2 width = getWidth();
        if (width == null) {
            return null;
        }
        Dimension2 height = getHeight();
        if (height == null) {
            return null;
        }
        return new Size(width, height);
    }

    default Dimension2 getWidth() {
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        return getDimension(layoutParams != null ? layoutParams.width : -1, getView().getWidth(),
                getSubtractPadding() ? getView().getPaddingLeft() + getView().getPaddingRight() : 0);
    }

    @NotNull
    T getView();
}
