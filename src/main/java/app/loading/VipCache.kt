/*
 * Tracks and shows whether an image, keyed by a CacheStateHolder, is available locally, using one
 * integer state flow held by that holder. The composable overlay reads the flow and draws a
 * download badge, a spinner or a check mark. The Glide and Coil functions below probe the caches
 * or load bitmaps, and write 1, -1, 2 or 0 back into the same holder, so the overlay recomposes.
 * The probe functions act only while the state is 0, so they must run before any load changes it.
 */
package app.loading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dorvoza.pettranslator.database.R
import glide.jobtarget.JobRequestTarget
import coil.ImageLoader
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

// Cache state: 0 = unchecked, 1 = cached, 2 = loading, -1 = not cached
@Composable
fun BoxScope.CacheVipSelectState(
    item: CacheStateHolder,
    isSelected: Boolean,
    backgroundColor: Color = Color.Unspecified,
    isVipOnly: Boolean,
    vipTagDrawable: Int = R.drawable.icon_vip_tag,
) {
    // The VIP tag is drawn at the top end whatever the cache state is.
    if (isVipOnly) {
        Image(
            painter = painterResource(vipTagDrawable),
            "top",
            modifier = Modifier.align(Alignment.TopEnd)
        )
    }
    // Collecting the flow makes this composable recompose whenever any function below writes a new
    // value.
    val cacheState = item.cacheState.collectAsState()
    // Branch order matters: the not-cached badge wins, then the spinner, so the selection check
    // shows only for states 0 and 1. For example, a selected item in state 2 shows the spinner,
    // not the check.
    if (cacheState.value == -1) {
        Image(
            painter = painterResource(id = R.drawable.ic_bb_download),
            null,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 3.dp, bottom = 3.dp)
                .size(12.dp)
                .background(
                    Brush.linearGradient(
                        listOf(
                            Color(.0f, .0f, .0f, .8f),
                            Color(.306f, .306f, .306f, .8f)
                        )
                    ), shape = CircleShape
                )
        )
    } else if (cacheState.value == 2) {
        ChrysanthemumLoading(
            modifier = Modifier
                .fillMaxWidth(0.3f)
                .aspectRatio(1f)
                .align(Alignment.Center),
            color  = Color(0xFF929292),
            strokeCap = StrokeCap.Round,
            count = 8,
        )
    } else if (isSelected) Box(
        modifier = Modifier
            .fillMaxSize()
            .thenIf(backgroundColor != Color.Unspecified) { background(backgroundColor) },
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            Icons.Default.Check,
            "",
            modifier = Modifier.align(Alignment.Center),
            tint = Color.White
        )
    }
}

/**
 * When the condition is false, the receiver is returned unchanged so the chain continues. Above,
 * this skips the background when the color is unspecified.
 */
fun Modifier.thenIf(condition: Boolean, predicate: Modifier.() -> Modifier): Modifier =
    if (condition) predicate() else this

/**
 * Looks only in Glide's caches, because onlyRetrieveFromCache stops any network fetch, and returns
 * what the await yields. The holder's state is never touched here.
 */
suspend fun loadCachedFile(cacheState: CacheStateHolder, requestManager: RequestManager): File? {
    return try {
        val options = requestManager.asFile().load(cacheState.key).onlyRetrieveFromCache(true)
        with(JobRequestTarget) { options.createTargetForSize() }.await()
    } catch (e: Exception) {
        // Every failure except cancellation becomes null here.
        if (e is CancellationException) throw e
        null
    }
}

suspend fun updateCacheState(cacheState: CacheStateHolder, requestManager: RequestManager) {
    // Only unchecked items are probed, so repeat calls, or calls after a load has set 1, 2 or -1,
    // do nothing.
    if (cacheState.cacheState.value != 0) return
    try {
        val options = requestManager.asFile().load(cacheState.key).onlyRetrieveFromCache(true)
        // If the await completes without throwing, that is taken as a cache hit.
        with(JobRequestTarget) { options.createTargetForSize() }.await()
        cacheState.cacheState.value = 1
    } catch (e: Exception) {
        // Cancellation is rethrown before the state is written, so the item stays 0 and can be
        // probed again.
        if (e is CancellationException) throw e
        cacheState.cacheState.value = -1
    }
}

/**
 * This Coil-based variant runs synchronously and does not suspend. Any exception, including a
 * ClassCastException when the key is not a String, leaves the state at -1.
 */
fun CacheStateHolder.checkDiskCache(imageLoader: ImageLoader) {
    if (cacheState.value != 0) return
    try {
        val diskCache = imageLoader.diskCache
        if (diskCache == null) {
            cacheState.value = -1
        } else {
            // use closes the snapshot after reading it; a null snapshot means a miss.
            diskCache.get(key as String).use { cacheSnapshot ->
                cacheState.value = if (cacheSnapshot == null) -1 else 1
            }
        }
    } catch (e: Exception) {
        cacheState.value = -1
    }
}

/**
 * The load is bound to Glide.with(context), so it follows the lifecycle that Glide derives from
 * that context.
 */
suspend fun CacheStateHolder.loadBitmap(
    context: Context,
    width: Int,
    height: Int,
    extra: RequestBuilder<Bitmap>.() -> RequestBuilder<Bitmap> = { this },
): Bitmap = loadBitmapWithManager(Glide.with(context), width, height, extra)

/**
 * The default Target.SIZE_ORIGINAL asks Glide for the source's own dimensions.
 */
suspend fun CacheStateHolder.loadSquareBitmap(
    context: Context,
    size: Int = Target.SIZE_ORIGINAL,
    extra: RequestBuilder<Bitmap>.() -> RequestBuilder<Bitmap> = { this },
): Bitmap = loadBitmap(context, size, size, extra)

suspend fun CacheStateHolder.loadBitmapWithManager(
    requestManager: RequestManager,
    width: Int,
    height: Int,
    extra: RequestBuilder<Bitmap>.() -> RequestBuilder<Bitmap> = { this },
): Bitmap {
    // An item already cached keeps 1, so the overlay does not flash a spinner. Items in state 0 or
    // -1 move to 2.
    if (cacheState.value != 1) {
        cacheState.value = 2
    }
    try {
        val bitmap = suspendCancellableCoroutine<Bitmap> { continuation ->
            object : SimpleTarget<Bitmap>(width, height) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The isCompleted check stops a second resume, for example after the coroutine
                    // was cancelled.
                    if (!continuation.isCompleted) continuation.resume(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load reaches the caller as a NullPointerException with this
                    // message.
                    if (!continuation.isCompleted) continuation.resumeWithException(NullPointerException("load failed"))
                }
            }.let {
                // extra runs after diskCacheStrategy, so a caller can override that setting or add
                // transformations.
                requestManager.asBitmap()
                        .load(key)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .extra()
                        .into(it)
                // Clearing the target on cancellation stops the Glide request and releases the
                // target.
                continuation.invokeOnCancellation { _ ->
                    requestManager.clear(it)
                }
            }
        }
        // A successful load marks the item cached, even one that an earlier probe had set to -1.
        cacheState.value = 1
        return bitmap
    } catch (e: Exception) {
        // Only a state this call set to 2 drops to -1, so an item already marked cached stays 1
        // when a reload fails. A cancelled load puts a fresh item back to 0 before rethrowing, so
        // it can be checked again later.
        if (cacheState.value == 2) cacheState.value = if (e is CancellationException) 0 else -1
        throw e
    }
}

/**
 * Same as loadSquareBitmap but with a caller-supplied RequestManager.
 */
suspend fun CacheStateHolder.loadSquareBitmapWithManager(
    requestManager: RequestManager,
    size: Int = Target.SIZE_ORIGINAL,
    extra: RequestBuilder<Bitmap>.() -> RequestBuilder<Bitmap> = { this },
): Bitmap = loadBitmapWithManager(requestManager, size, size, extra)
