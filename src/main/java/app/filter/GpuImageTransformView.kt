/*
 * Swaps in a MatrixRenderer as the GPUImage renderer, so the image is drawn through an optional
 * transform matrix. The i() override creates and keeps that renderer, and the other methods
 * forward to it. n() puts the renderer in bitmap mode for the call and always turns it back off.
 */
package app.filter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer
import gpufilter.GpuFilter

class GpuImageTransformView @JvmOverloads constructor(
    context: Context,
    transform: Matrix? = null
) : GPUImage(context) {

    private lateinit var renderer: MatrixRenderer

    val transform get() = this.renderer.getTransform()

    init {
        if (transform != null) {
            // renderer is lateinit, so this line throws unless i() has already assigned it.
            this.renderer.setTransform(transform)
        }
    }

    fun setTransform(transform: Matrix?) {
        this.renderer.setTransform(transform)
    }

    fun refresh() {
        this.renderer.refreshIfSet()
    }

    override fun i(filter: GpuFilter): GPUImageRenderer {
        this.renderer = MatrixRenderer(filter)
        return this.renderer
    }

    override fun n(original: Bitmap?, enableAntiAlias: Boolean): Bitmap? {
        this.renderer.setBitmapMode(true)
        return try {
            super.n(original, enableAntiAlias)
        } finally {
            this.renderer.setBitmapMode(false)
        }
    }
}
