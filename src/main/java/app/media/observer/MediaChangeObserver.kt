/*
 * Watches the MediaStore image and video tables on both the internal and external volumes, and
 * reports changes to the listener with code 1 for images and 2 for videos. Both observers run
 * their callbacks on the given handler. Each change removes the pending runnable and posts it
 * again 200 ms later, so a burst of changes yields one notification after the last one. Nothing is
 * observed until registerObservers is called, and unregisterObservers also drops any notification
 * still waiting.
 */
package app.media.observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.util.Log

open class MediaChangeObserver(
    private val onAlbumChangeListener: OnAlbumChangeListener,
    private val handler: Handler
) {

    /**
     * The runnables are declared after the observers, but this works because onChange only runs
     * after registration, by which point every property is initialized.
     */
    private val imagesObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            Log.e("xj_test", "onChange: $uri")
            // 移除之前的 Runnable，防止多次触发
            handler.removeCallbacks(imagesRunnable)
            handler.postDelayed(imagesRunnable, 200) // 延迟 200ms，避免频繁刷新
        }
    }

    /**
     * The same debounce as for images, but with its own runnable, so image and video bursts are
     * timed and reported independently.
     */
    private val videosObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // 移除之前的 Runnable，防止多次触发
            handler.removeCallbacks(videosRunnable)
            handler.postDelayed(videosRunnable, 200) // 延迟 200ms，避免频繁刷新
        }
    }

    // Runnable 用于通知图片变化
    private val imagesRunnable = Runnable {
        onAlbumChangeListener.onAlbumChanged(1)
    }

    // Runnable 用于通知视频变化
    private val videosRunnable = Runnable {
        onAlbumChangeListener.onAlbumChanged(2)
    }

    // 注册 observer
    open fun registerObservers(context: Context) {
        val imTernalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI
        val imExternalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val vTernalUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI
        val vExternalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val cr = context.contentResolver

        // The true flag also delivers changes to item URIs under each table. One observer serves
        // both volumes, so changes on either volume fall into the same 200 ms window.
        cr.registerContentObserver(imTernalUri, true, imagesObserver)
        cr.registerContentObserver(imExternalUri, true, imagesObserver)
        cr.registerContentObserver(vTernalUri, true, videosObserver)
        cr.registerContentObserver(vExternalUri, true, videosObserver)
    }

    // 取消注册 observer
    open fun unregisterObservers(context: Context) {
        // One unregister call per observer covers both URIs it was registered for.
        context.contentResolver.unregisterContentObserver(imagesObserver)
        context.contentResolver.unregisterContentObserver(videosObserver)
        // Removing the queued runnables stops a delayed callback from reaching the listener after
        // unregistering.
        handler.removeCallbacks(imagesRunnable)
        handler.removeCallbacks(videosRunnable)
    }
}
