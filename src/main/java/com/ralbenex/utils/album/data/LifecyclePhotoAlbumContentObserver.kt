/*
 * Ties media change observation to a lifecycle, where lifecycle events drive registering and
 * unregistering. Two flags allow one registration and one unregistration per instance, so an
 * unregistered instance never registers again.
 */
package com.ralbenex.utils.album.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.media.observer.MediaChangeObserver
import app.media.observer.OnAlbumChangeListener

internal class LifecyclePhotoAlbumContentObserver private constructor(
    private val context: Context,
    onAlbumChangeListener: OnAlbumChangeListener,
    handler: Handler
) : MediaChangeObserver(onAlbumChangeListener, handler), LifecycleEventObserver {
    companion object {
        internal fun create(context: Context, onAlbumChangeListener: OnAlbumChangeListener): LifecyclePhotoAlbumContentObserver {
            val handler = Handler(Looper.getMainLooper())
            return LifecyclePhotoAlbumContentObserver(context, onAlbumChangeListener, handler)
        }
    }

    private var registered = false
    /**
     * Once set, this stays true, which blocks any later registerObservers call.
     */
    private var unregistered = false

    override fun registerObservers(context: Context) {
        if (!registered && !unregistered) {
            super.registerObservers(context)
            registered = true
        }
    }

    override fun unregisterObservers(context: Context) {
        if (registered && !unregistered) {
            super.unregisterObservers(context)
            registered = false
            unregistered = true
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        try {
            // Goes by target state: ON_CREATE and ON_STOP both target CREATED, so registering is
            // tried again on stop and the flags make it a no-op. ON_DESTROY targets DESTROYED and
            // unregisters.
            when (event.targetState) {
                Lifecycle.State.CREATED -> registerObservers(context)
                Lifecycle.State.DESTROYED -> unregisterObservers(context)
                else -> return
            }
        } catch (e: Exception) {
            // failures while registering or unregistering are ignored
        }
    }
}
