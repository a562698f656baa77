/*
 * Turns a Glide load into a coroutine Deferred. createTarget registers one object as both the
 * request's listener and its target, then starts the load with into, and the caller awaits the
 * result. The listener callbacks complete the shared CompletableDeferred with the resource or the
 * error, and the Target callbacks do nothing. The stored Request is cleared when the deferred is
 * cancelled, or when an await is cancelled before any result arrives.
 */
package glide.jobtarget

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * Glide target that is also a [Deferred], completed with the loaded resource or the load failure.
 */
internal class JobRequestTarget<R>(
    private val width: Int = SIZE_ORIGINAL,
    private val height: Int = SIZE_ORIGINAL,
    private val delegate: CompletableDeferred<R> = CompletableDeferred(),
) : JobTarget<R>, Deferred<R> by delegate, RequestListener<R> {

    companion object {
        /**
         * runCatching catches every exception, cancellation included, so any failure comes back as
         * a failed Result instead of being thrown.
         */
        suspend fun <R> JobTarget<R>.load(): Result<R> = runCatching { await() }

        /**
         * The one size is used for both sides, so a size of 100 asks for a 100x100 load.
         */
        fun <TranscodeType> RequestBuilder<TranscodeType>.createTargetForSize(
            size: Int = SIZE_ORIGINAL,
        ): JobTarget<TranscodeType> = createTarget(size, size)

        fun <TranscodeType> RequestBuilder<TranscodeType>.createTarget(
            width: Int,
            height: Int,
        ): JobTarget<TranscodeType> {
            val jobRequestTarget = JobRequestTarget<TranscodeType>(width, height)
            // The listener is added before into, because into starts the request; into returns the
            // same target, typed as JobTarget.
            return addListener(jobRequestTarget).into(jobRequestTarget)
        }
    }

    override fun getSize(cb: SizeReadyCallback) {
        // Answers right away with the fixed size, so no SizeReadyCallback is ever kept and
        // removeCallback has nothing to undo.
        cb.onSizeReady(width, height)
    }

    private var request: Request? = null

    override fun setRequest(request: Request?) {
        // Once a result has been delivered, a new request is not stored but cleared at once.
        when (isCompleted) {
            true -> request?.clear()
            false -> this.request = request
        }
    }

    override fun getRequest(): Request? = request

    @Suppress("EmptyFunctionBlock")
    override fun onStart() {
    }

    @Suppress("EmptyFunctionBlock")
    override fun onStop() {
    }

    @Suppress("EmptyFunctionBlock")
    override fun onDestroy() {
    }

    override fun removeCallback(cb: SizeReadyCallback) {
    }

    override suspend fun await(): R = try {
        delegate.await()
    } catch (e: Exception) {
        // Only cancellation clears the request; load errors are rethrown unchanged.
        if (e is CancellationException) clearRequest()
        throw e
    }

    // Drops and clears the pending request unless a result has already been delivered.
    private fun clearRequest() {
        // isCompleted is read once so the detach step and the clear step use the same answer.
        val completed = isCompleted
        val toClear = if (!completed) this@JobRequestTarget.request else null
        if (!completed) this@JobRequestTarget.request = null
        toClear?.clear()
    }

    override fun cancel(cause: CancellationException?) {
        clearRequest()
        @Suppress("DeferredResultUnused")
        delegate.cancel(cause)
    }

    @Suppress("EmptyFunctionBlock")
    override fun onLoadStarted(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
    }

    @Suppress("EmptyFunctionBlock")
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>,
        isFirstResource: Boolean,
    ): Boolean {
        // A null error is replaced by an ExecutionException so the deferred always fails with a
        // cause; returning true tells Glide the listener handled the event.
        if (!isCompleted) delegate.completeExceptionally(e ?: ExecutionException(null as Throwable?))
        return true
    }

    override fun onResourceReady(
        resource: R & Any,
        model: Any,
        target: Target<R>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // Only the first outcome counts; later callbacks are ignored.
        if (!isCompleted) delegate.complete(resource)
        return true
    }

    override fun onResourceReady(resource: R & Any, transition: Transition<in R>?) {
    }
}
