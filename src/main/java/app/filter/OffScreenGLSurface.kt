/*
 * Renders a GLSurfaceView.Renderer into an off-screen EGL pbuffer and reads the frame back into a
 * Bitmap. Every EGL and GL call runs on one private HandlerThread through a coroutine dispatcher,
 * because the EGL context is made current only on that thread. The init block queues the EGL setup
 * first. Because the handler runs posted work in order, setRenderer's surface callbacks and later
 * getBitmap or resize calls run after that setup. release queues teardown of the renderer and the
 * EGL objects, then quits the thread.
 */
package app.filter

import android.graphics.Bitmap
import android.opengl.EGL14.EGL_CONTEXT_CLIENT_VERSION
import android.opengl.EGL14.EGL_OPENGL_ES2_BIT
import android.opengl.EGL14.EGL_RENDERABLE_TYPE
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGL10.EGL_ALPHA_SIZE
import javax.microedition.khronos.egl.EGL10.EGL_BLUE_SIZE
import javax.microedition.khronos.egl.EGL10.EGL_DEPTH_SIZE
import javax.microedition.khronos.egl.EGL10.EGL_GREEN_SIZE
import javax.microedition.khronos.egl.EGL10.EGL_HEIGHT
import javax.microedition.khronos.egl.EGL10.EGL_NONE
import javax.microedition.khronos.egl.EGL10.EGL_RED_SIZE
import javax.microedition.khronos.egl.EGL10.EGL_STENCIL_SIZE
import javax.microedition.khronos.egl.EGL10.EGL_WIDTH
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import javax.microedition.khronos.opengles.GL10
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OffScreenGLSurface(width: Int, height: Int, var mirrorVertical: Boolean = true) {

    companion object {
        const val TAG = "OffScreenGLSurface"
        const val DEBUG = false
    }

    var width: Int = width
        private set

    var height: Int = height
        private set

    /**
     * The random UUID gives each instance its own thread name, and the thread starts here so its
     * looper exists when the Handler below is built.
     */
    private val handlerThread = HandlerThread("OffScreenGLSurfaceThread-${UUID.randomUUID()}")
        .apply { start() }

    /**
     * Work posted through this dispatcher runs one item at a time, in order, on the GL thread.
     * That ordering is what keeps setup ahead of the renderer callbacks.
     */
    private val dispatcher = Handler(handlerThread.looper).asCoroutineDispatcher()

    private val scope = CoroutineScope(dispatcher)

    private lateinit var renderer: GLSurfaceView.Renderer

    private lateinit var egl: EGL10

    private lateinit var eglDisplay: EGLDisplay

    private lateinit var eglConfigs: Array<EGLConfig?>

    private var eglConfig: EGLConfig? = null

    private lateinit var eglContext: EGLContext

    private lateinit var eglSurface: EGLSurface

    private var gl: GL10? = null

    /**
     * Returns 0 when the query fails, so a failed query looks the same as an attribute whose value
     * is 0.
     */
    private fun getConfigAttrib(config: EGLConfig?, attribute: Int): Int {
        val result = IntArray(1)
        return if (egl.eglGetConfigAttrib(eglDisplay, config, attribute, result)) {
            result[0]
        } else {
            0
        }
    }

    private fun queryConfigs() {
        eglConfigs.forEach { config ->
            getConfigAttrib(config, EGL_DEPTH_SIZE)
            getConfigAttrib(config, EGL_STENCIL_SIZE)
            getConfigAttrib(config, EGL_RED_SIZE)
            getConfigAttrib(config, EGL_GREEN_SIZE)
            getConfigAttrib(config, EGL_BLUE_SIZE)
            getConfigAttrib(config, EGL_ALPHA_SIZE)
        }
    }

    /**
     * The renderer check runs on the caller's thread, and the result is null when no renderer has
     * been set. The drawing and readback run on the GL thread, where the context is current.
     */
    suspend fun getBitmap(buffer: Bitmap? = null) = if (!::renderer.isInitialized) {
        Log.e(TAG, "getBitmap: Renderer was not set.")
        null
    } else {
        withContext(dispatcher) {
            // Draw two frames before capturing
            renderer.onDrawFrame(gl)
            renderer.onDrawFrame(gl)
            prepareBitmap(buffer)
        }
    }

    init {
        // Set up the EGL display, context and pbuffer surface on the GL thread
        scope.launch {
            // eglInitialize writes the major and minor EGL version into these two slots.
            val versionResult = IntArray(2)
            val surfaceAttrs = intArrayOf(
                EGL_WIDTH, width, EGL_HEIGHT, height,
                EGL_NONE
            )
            egl = EGLContext.getEGL() as EGL10
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            egl.eglInitialize(eglDisplay, versionResult)
            eglConfig = findEglConfig()
            // Asks for an OpenGL ES 2 context, which matches EGL_OPENGL_ES2_BIT in findEglConfig.
            val contextAttrs = intArrayOf(
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
            )
            eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttrs)
            eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttrs)
            // After this call the context is bound to the handler thread only, so GL work from any
            // other thread has no current context.
            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
            gl = eglContext.gl as GL10
        }
    }

    // Frees the EGL resources and shuts down the GL thread
    fun release() {
        scope.launch {
            if (::renderer.isInitialized) {
                (renderer as? GPUImageRenderer)?.run {
                    deleteImage()
                    // The renderer's filter is private: swapping in a plain one destroys the old
                    // filter in the frames drawn below.
                    setFilter(GPUImageFilter())
                }
                renderer.onDrawFrame(gl)
                renderer.onDrawFrame(gl)
            }
            // The context is unbound first, then the surface and context are destroyed and the
            // display is terminated.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
            egl.eglDestroySurface(eglDisplay, eglSurface)
            egl.eglDestroyContext(eglDisplay, eglContext)
            egl.eglTerminate(eglDisplay)
            // Cancellation and quitting happen on Dispatchers.IO rather than on the handler thread
            // being shut down. CancellationException is rethrown, other exceptions are dropped,
            // and quitSafely runs in finally in every case.
            withContext(Dispatchers.IO) {
                try {
                    dispatcher.cancel()
                    scope.cancel()
                } catch (e: Exception) {
                    if (e is CancellationException)
                        throw e
                } finally {
                    try {
                        handlerThread.quitSafely()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Lets callers run their own GL work on the thread that holds the current context.
     */
    suspend fun <T> runOnDispatcher(function: suspend () -> T): T {
        return withContext(dispatcher) {
            function()
        }
    }

    /**
     * The field is set at once, so getBitmap sees the renderer right away. The callbacks are
     * queued, so a later getBitmap draws only after onSurfaceCreated and onSurfaceChanged.
     */
    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        this.renderer = renderer
        scope.launch {
            renderer.onSurfaceCreated(gl, eglConfig)
            renderer.onSurfaceChanged(gl, width, height)
        }
    }

    /**
     * A pbuffer's size is fixed when it is created, so it is replaced here. The size properties
     * are updated first so that prepareBitmap allocates bitmaps of the new size.
     */
    suspend fun resize(width: Int, height: Int) {
        withContext(dispatcher) {
            this@OffScreenGLSurface.width = width
            this@OffScreenGLSurface.height = height
            val surfaceAttrs = intArrayOf(
                EGL_WIDTH, this@OffScreenGLSurface.width, EGL_HEIGHT, this@OffScreenGLSurface.height,
                EGL_NONE
            )
            egl.eglDestroySurface(eglDisplay, eglSurface)
            eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttrs)
            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
            // With no renderer set yet, setRenderer later passes the updated width and height.
            if (::renderer.isInitialized)
                renderer.onSurfaceChanged(gl, this@OffScreenGLSurface.width, this@OffScreenGLSurface.height)
        }
    }

    private fun findEglConfig(): EGLConfig? {
        // Requests 8 bits for each of R, G, B and A, no depth or stencil buffer, and ES 2
        // rendering.
        val attrs = intArrayOf(
            EGL_DEPTH_SIZE, 0,
            EGL_STENCIL_SIZE, 0,
            EGL_RED_SIZE, 8,
            EGL_GREEN_SIZE, 8,
            EGL_BLUE_SIZE, 8,
            EGL_ALPHA_SIZE, 8,
            EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE
        )
        val numConfigs = IntArray(1)
        // The first call passes a null array, only to learn how many configs match. The second
        // call fills an array of exactly that size, and the first entry is returned.
        egl.eglChooseConfig(eglDisplay, attrs, null, 0, numConfigs)
        val count = numConfigs[0]
        eglConfigs = arrayOfNulls<EGLConfig>(count)
        egl.eglChooseConfig(eglDisplay, attrs, eglConfigs, count, numConfigs)
        return eglConfigs[0]
    }

    private fun prepareBitmap(buffer: Bitmap? = null): Bitmap {
        // The caller's buffer is reused only if it is mutable, not recycled, the current size, and
        // ARGB_8888. For example, a 640x480 buffer passed in after resize(1280, 720) causes a new
        // bitmap to be allocated.
        val bmp = if (buffer == null || buffer.isRecycled || !buffer.isMutable
            || buffer.width != width || buffer.height != height
            || buffer.config != Bitmap.Config.ARGB_8888
        )
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        else
            buffer
        if (mirrorVertical)
            GPUImageNativeLibrary.adjustBitmap(bmp)
        else
            readPixelsNoVerticalMirror(bmp)
        return bmp
    }

    // GPUImageNativeLibrary.adjustBitmap reads the frame and flips its rows; this copies the rows
    // as GL gives them.
    private fun readPixelsNoVerticalMirror(bmp: Bitmap) {
        // Allocates 4 bytes per RGBA pixel, so a 1280x720 frame needs 3,686,400 bytes. The bytes
        // are copied straight into the ARGB_8888 bitmap, whose pixels are laid out in memory in
        // the same RGBA byte order.
        val buffer = ByteBuffer.allocateDirect(bmp.width * bmp.height * 4).order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(0, 0, bmp.width, bmp.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        bmp.copyPixelsFromBuffer(buffer)
    }
}
