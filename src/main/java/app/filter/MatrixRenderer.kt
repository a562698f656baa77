package app.filter

import android.graphics.Matrix
import android.opengl.GLES20
import java.nio.Buffer
import javax.microedition.khronos.opengles.GL10
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer
import gpufilter.GpuFilter
import gpufilter.PreparableGpuFilter
import texcoord.TextureCoordinates

open class MatrixRenderer(
    filter: GpuFilter,
    transform: Matrix? = null
) : GPUImageRenderer(filter) {

    private var transform: Matrix? = transform
    /**
     * Built once and reused; j() resets it before each use.
     */
    private val workMatrix = lazy { createMatrix() }

    private val vertices = floatArrayOf(
        -1.0f, -1.0f,
        1.0f, -1.0f,
        -1.0f, 1.0f,
        1.0f, 1.0f
    )

    private var bitmapMode = false

    /**
     * Prepares the filter here and again in z(), so every filter is prepared before the base class
     * gets it.
     */
    init {
        (filter as? PreparableGpuFilter)?.prepare()
    }

    private fun createMatrix(): Matrix {
        return Matrix()
    }

    fun getTransform() = this.transform
    val isBitmapMode get() = this.bitmapMode

    fun getWorkMatrix(): Matrix {
        return workMatrix.value
    }

    fun setTransform(matrix: Matrix?) {
        this.transform = matrix
        j()
    }

    fun setBitmapMode(bitmapMode: Boolean) {
        // Skips a redundant recompute when the mode is unchanged.
        if (bitmapMode == this.bitmapMode) return
        this.bitmapMode = bitmapMode
        refreshIfSet()
    }

    fun setSize(width: Int, height: Int) {
        this.j = width
        this.k = height
        j()
    }

    fun refreshIfSet() {
        if (transform != null) {
            j()
        }
    }

    /**
     * Without a transform, or while making a bitmap, the base behaviour is used unchanged.
     */
    override fun j() {
        val matrix = transform
        if (matrix == null || this.bitmapMode) {
            super.j()
            return
        }
        // All four dimensions must be positive or the vertices are left as they were. j and k are
        // the values setSize stores.
        if (j > 0 && k > 0 && h > 0 && i > 0) {
            matrix.hashCode()
            // Worked example: (-1,-1) flips to (-1,1), shifts to (0,2), then scales to (0,k). With
            // an identity transform and h=j, i=k, every vertex maps back to itself.
            getWorkMatrix().reset()
            getWorkMatrix().postScale(1f, -1f, 0f, 0f)
            getWorkMatrix().postTranslate(1f, 1f)
            getWorkMatrix().postScale(j / 2f, k / 2f, 0f, 0f)
            getWorkMatrix().postConcat(matrix)
            getWorkMatrix().postScale(2f / h, 2f / i, 0f, 0f)
            getWorkMatrix().postTranslate(-1f, -1f)
            getWorkMatrix().postScale(1f, -1f, 0f, 0f)
            getWorkMatrix().mapPoints(this.vertices, GPUImageRenderer.CUBE)

            (e as Buffer).clear()
            (e.put(vertices) as Buffer).position(0)
            (f as Buffer).clear()
            (f.put(TextureCoordinates.DEFAULT) as Buffer).position(0)

            t()
        }
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        GLES20.glClearColor(s, t, u, 1f)
        v(m)
        l().n(o(), e, f)
        v(n)

        q()?.updateTexImage()
    }

    override fun z(filter: GpuFilter) {
        (filter as? PreparableGpuFilter)?.prepare()
        super.z(filter)
    }
}
