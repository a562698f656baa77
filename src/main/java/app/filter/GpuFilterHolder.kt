/*
 * Renders a filtered copy of one source bitmap into an offscreen surface and returns the result as
 * a bitmap. processWithSourceBitmap holds a mutex, builds the renderer wrapper and surface if none
 * exist yet, then swaps in a new source or filter only when the reference differs, and renders
 * through updateAndProcessFrame. Setting the filter or the source updates or creates the
 * GPUImageRenderer. requestRefresh marks the program to be rebuilt before the next frame. An
 * optional BitmapPool supplies each output bitmap and keeps the latest one.
 */
package app.filter

import android.graphics.Bitmap
import android.opengl.GLES20
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as GpuFilter

class GpuFilterHolder {
    var sourceBitmap: Bitmap? = null
        private set
    /**
     * A non-null filter creates the renderer wrapper when none exists, or else replaces the filter
     * in it; null only clears the field.
     */
    var filter: GpuFilter? = null
        set(value) {
            field = value
            if (value != null) {
                if (gpuImage == null) createGpuImage() else gpuImage?.setFilter(value)
            }
        }
    private var gpuImage: GPUImageRenderer? = null
    private var renderer: OffScreenGLSurface? = null
    var bitmapPool: BitmapPool? = null
    private val mutex by lazy { Mutex() }
    /**
     * Only read as createGpuImage's default clearImage.
     */
    private var needsUpdate = false
    private var pendingRefresh = false

    /**
     * Returns without changing gpuImage when the filter or source is missing or the source is
     * recycled.
     */
    fun createGpuImage(clearImage: Boolean = needsUpdate) {
        val safeFilter = filter ?: return
        val sourceBitmap = sourceBitmap ?: return
        if (sourceBitmap.isRecycled) return
        
        // 创建新的 GpuImage
        gpuImage = GPUImageRenderer(safeFilter).apply {
            setImageBitmap(sourceBitmap, clearImage)
            // 保持当前旋转，垂直翻转
            setRotation(rotation, false, true)
        }
    }

    /**
     * The surface is created at the current source's size and bound to safeImage only at creation;
     * later calls return the existing surface.
     */
    fun getOrCreateRenderer(safeImage: GPUImageRenderer?): OffScreenGLSurface? {
        safeImage ?: return null
        val safeBitmap = sourceBitmap ?: return null
        if (renderer == null) {
            renderer = OffScreenGLSurface(safeBitmap.width, safeBitmap.height, false).apply {
                setRenderer(safeImage)
            }
        }
        return renderer
    }

    suspend fun updateAndProcessFrame(reuseBitmap: Bitmap? = null): Bitmap? {
        val renderer = getOrCreateRenderer(gpuImage) ?: return null
        val sourceBitmap = sourceBitmap ?: return null
        // Keeps the output sized to the current source, e.g. a 1080x1920 surface resized for a
        // 720x1280 source.
        if (renderer.width != sourceBitmap.width || renderer.height != sourceBitmap.height) {
            renderer.resize(sourceBitmap.width, sourceBitmap.height)
        }
        var outputBitmap = reuseBitmap
        val pool = bitmapPool
        if (pool != null) {
            // 从池中取输出位图，保存它并回收上一张
            try {
                // The new pooled bitmap becomes the output and the stored bitmap; the previously
                // stored one is recycled. If obtainBitmap throws, reuseBitmap stays the target.
                outputBitmap = pool.obtainBitmap(renderer.width, renderer.height, Bitmap.Config.ARGB_8888)
                val oldSourceBitmap = pool.takeBitmap()
                pool.storeBitmap(outputBitmap)
                oldSourceBitmap?.run {
                    pool.recycleBitmap(this)
                }
            } catch (d: Exception) {
            }
        }
        // Runs the rebuild before pixels are read, so the refresh affects this frame.
        if (pendingRefresh){
            reinitProgram()
            pendingRefresh = false
        }
        return renderer.getBitmap(outputBitmap)
    }

    suspend fun processWithSourceBitmap(targetSource: Bitmap?, targetFilter: GpuFilter,newSourceBitmap:Bitmap?=null): Bitmap? {
        val targetSource = targetSource ?: return null
        return mutex.withLock {
            var renderer = getOrCreateRenderer(gpuImage)
            // On the first call, the source and filter are set so gpuImage exists before the
            // surface is built.
            if (renderer == null) {
                setSourceBitmap(targetSource)
                filter = targetFilter
                renderer = getOrCreateRenderer(gpuImage)
            }
            renderer?.runOnDispatcher {
                // Identity checks mean passing the same objects again causes no reload.
                if (sourceBitmap !== targetSource) {
                    setSourceBitmap(targetSource)
                }
                if (filter !== targetFilter) {
                    filter = targetFilter
                }
                updateAndProcessFrame(newSourceBitmap)
            }
        }
    }

    suspend fun releaseFilterSuspend() {
        val safeRender = renderer ?: return
        val safeFilter = filter ?: return
        safeRender.runOnDispatcher {
            safeFilter.destroy()
        }
    }

    /**
     * Prepares the program and output size without destroying it first, unlike reinitProgram.
     */
    suspend fun initProgram() {
        val safeRender = renderer ?: return
        val safeFilter = filter ?: return
        safeRender.runOnDispatcher {
            safeFilter.ifNeedInit()
            GLES20.glUseProgram(safeFilter.getProgram())
            safeFilter.onOutputSizeChanged(safeRender.width, safeRender.height)
        }
    }

    fun requestRefresh() {
        pendingRefresh = true
    }

    suspend fun reinitProgram() {
        val safeRender = renderer ?: return
        val safeFilter = filter ?: return
        safeRender.runOnDispatcher {
            safeFilter.destroy()
            safeFilter.ifNeedInit()
            GLES20.glUseProgram(safeFilter.getProgram())
            safeFilter.onOutputSizeChanged(safeRender.width, safeRender.height)
        }
    }

    fun setSourceBitmap(bitmap: Bitmap?, clearImage: Boolean = false) {
        // A repeated bitmap is a no-op; otherwise the old image is deleted before any replacement.
        if (sourceBitmap === bitmap) return
        sourceBitmap = bitmap
        gpuImage?.deleteImage()
        if (bitmap != null) {
            if (bitmap.isRecycled) {
                sourceBitmap = null
                return
            }
            // Uses the existing wrapper if present, otherwise tries to create one, which needs a
            // filter.
            gpuImage?.setImageBitmap(bitmap, clearImage)?:createGpuImage(clearImage)
        }
    }

    /**
     * Clearing filter here does not destroy it; releaseFilterSuspend does that.
     */
    fun release() {
        bitmapPool?.clear()
        sourceBitmap = null
        filter = null
        renderer?.release()
        renderer = null
        bitmapPool = null
    }

    interface BitmapPool {
        fun recycleBitmap(newSource:Bitmap)
        fun storeBitmap(newSource: Bitmap?)
        fun obtainBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap?
        fun takeBitmap(): Bitmap?
        fun clear()
    }
}
