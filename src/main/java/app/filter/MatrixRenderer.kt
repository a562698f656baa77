/*
 * Draws a filter on a four-corner quad whose corners can be moved by an image-space transform
 * matrix. adjustImageScaling() rebuilds the quad in cubeBuffer whenever the transform, image size,
 * output size or bitmap mode changes, and uses the plain full quad when there is no transform or
 * bitmap mode is on. Texture uploads and filter swaps are queued with queueTask and run at the
 * start of onDrawFrame, and cubeBuffer also serves as the lock between drawing and rebuilding the
 * quad.
 */
package app.filter

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.LinkedList
import java.util.Queue
import javax.microedition.khronos.opengles.GL10
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as GpuFilter
import gpufilter.PreparableGpuFilter
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil

open class MatrixRenderer(
    filter: GpuFilter,
    transform: Matrix? = null
) : GPUImageRenderer(filter) {

    private var transform: Matrix? = transform
    /**
     * Built once and reused; adjustImageScaling() resets it before each use.
     */
    private val workMatrix = lazy { createMatrix() }

    /**
     * Scratch output for mapPoints: the moved corners as x,y pairs in CUBE's order, copied into
     * cubeBuffer afterwards.
     */
    private val vertices = floatArrayOf(
        -1.0f, -1.0f,
        1.0f, -1.0f,
        -1.0f, 1.0f,
        1.0f, 1.0f
    )

    private var bitmapMode = false

    // GPUImageRenderer keeps its filter, sizes, buffers, texture and task queues private, so this
    // renderer draws with its own.
    private var currentFilter: GpuFilter = filter
    protected val filter get() = currentFilter
    protected var textureId = -1
    protected var surfaceTexture: SurfaceTexture? = null
    protected var outputWidth = 0
    protected var outputHeight = 0
    private var imageWidth = 0
    private var imageHeight = 0
    private var backgroundRed = 0f
    private var backgroundGreen = 0f
    private var backgroundBlue = 0f
    protected val cubeBuffer: FloatBuffer = floatBuffer(GPUImageRenderer.CUBE.size)
    protected val textureBuffer: FloatBuffer = floatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION.size)
    protected val preDrawTasks: Queue<Runnable> = LinkedList()
    protected val postDrawTasks: Queue<Runnable> = LinkedList()

    /**
     * Direct buffers in native byte order, four bytes per float, so GLES can read them as vertex
     * data.
     */
    private fun floatBuffer(size: Int) =
        ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    protected fun queueTask(task: () -> Unit) {
        // Tasks can be added from any thread, and onDrawFrame drains the same queue, so both sides
        // lock it.
        synchronized(preDrawTasks) { preDrawTasks.add(Runnable(task)) }
    }

    protected fun runTasks(queue: Queue<Runnable>) {
        // The lock is held for the whole drain, and a task added during the drain on this thread
        // still runs in this pass.
        synchronized(queue) { while (queue.isNotEmpty()) queue.poll()?.run() }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        super.onSurfaceChanged(gl, width, height)
        outputWidth = width
        outputHeight = height
        // The output size sets the final scale back to clip space, so the quad must be rebuilt for
        // each new surface size.
        adjustImageScaling()
    }

    override fun setBackgroundColor(red: Float, green: Float, blue: Float) {
        super.setBackgroundColor(red, green, blue)
        // Kept here because onDrawFrame sets the clear colour itself.
        backgroundRed = red
        backgroundGreen = green
        backgroundBlue = blue
    }

    /**
     * Prepares the filter here and again in setFilter(), so every filter is prepared before the base class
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
        adjustImageScaling()
    }

    fun setBitmapMode(bitmapMode: Boolean) {
        // An unchanged mode returns early, so it causes no rebuild.
        if (bitmapMode == this.bitmapMode) return
        this.bitmapMode = bitmapMode
        refreshIfSet()
    }

    fun setSize(width: Int, height: Int) {
        this.imageWidth = width
        this.imageHeight = height
        adjustImageScaling()
    }

    fun refreshIfSet() {
        if (transform != null) {
            adjustImageScaling()
        }
    }

    fun adjustImageScaling(): Unit = synchronized(cubeBuffer) {
        val matrix = transform
        // No transform, or bitmap mode: both buffers are reset to the full quad and the unrotated
        // texture coordinates.
        if (matrix == null || this.bitmapMode) {
            (cubeBuffer as Buffer).clear()
            (cubeBuffer.put(GPUImageRenderer.CUBE) as Buffer).position(0)
            (textureBuffer as Buffer).clear()
            (textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION) as Buffer).position(0)
            return
        }
        // All four dimensions must be positive or the vertices are left as they were. imageWidth
        // and imageHeight are the values setSize stores.
        if (imageWidth > 0 && imageHeight > 0 && outputWidth > 0 && outputHeight > 0) {
            matrix.hashCode()
            // Worked example: (-1,-1) flips to (-1,1), shifts to (0,2), then scales to (0,k). With
            // an identity transform and output size = image size, every vertex maps back to itself.
            getWorkMatrix().reset()
            // Example for x: flipping y leaves x = 1, adding 1 gives 2, and with imageWidth 200,
            // scaling by 100 gives pixel 200, the right edge.
            getWorkMatrix().postScale(1f, -1f, 0f, 0f)
            getWorkMatrix().postTranslate(1f, 1f)
            getWorkMatrix().postScale(imageWidth / 2f, imageHeight / 2f, 0f, 0f)
            // The transform therefore acts in image pixel space, after the quad has been sized to
            // the image.
            getWorkMatrix().postConcat(matrix)
            // Back to clip space: with outputWidth 600, pixel 300 scales to 1, and the next step
            // subtracts 1 to give 0, the centre.
            getWorkMatrix().postScale(2f / outputWidth, 2f / outputHeight, 0f, 0f)
            getWorkMatrix().postTranslate(-1f, -1f)
            getWorkMatrix().postScale(1f, -1f, 0f, 0f)
            // Only the corners move; the texture coordinates stay unrotated, so the whole image is
            // stretched over the moved quad.
            getWorkMatrix().mapPoints(this.vertices, GPUImageRenderer.CUBE)

            (cubeBuffer as Buffer).clear()
            (cubeBuffer.put(vertices) as Buffer).position(0)
            (textureBuffer as Buffer).clear()
            (textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION) as Buffer).position(0)
        }
    }

    override fun onDrawFrame(gl: GL10?) {
        // The clear uses the clear colour already set, so a new background colour first shows on
        // the next frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, 1f)
        // Pre-draw tasks run first, so a newly uploaded texture or swapped filter is used in this
        // same frame.
        runTasks(preDrawTasks)
        // Locked so adjustImageScaling can't rewrite the vertices while they are drawn.
        synchronized(cubeBuffer) { filter.onDraw(textureId, cubeBuffer, textureBuffer) }
        runTasks(postDrawTasks)

        surfaceTexture?.updateTexImage()
    }

    // The base queues its upload on its own private queue and texture, which this renderer's frames
    // never run.
    override fun setImageBitmap(bitmap: Bitmap, recycle: Boolean) = queueTask {
        // The current id is passed in, which is -1 before the first upload. setSize then rebuilds
        // the quad for the new image size.
        textureId = OpenGlUtils.loadTexture(bitmap, textureId, recycle)
        setSize(bitmap.width, bitmap.height)
    }

    override fun setFilter(filter: GpuFilter) {
        (filter as? PreparableGpuFilter)?.prepare()
        super.setFilter(filter)
        // The swap runs on the GL thread: the old filter is destroyed, and the new one is
        // initialised and given the output size before it first draws.
        queueTask {
            currentFilter.destroy()
            currentFilter = filter
            filter.ifNeedInit()
            filter.onOutputSizeChanged(outputWidth, outputHeight)
        }
    }
}
