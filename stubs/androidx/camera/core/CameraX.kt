// Stand-in for CameraX core (androidx.camera:camera-core), not served by the registry. A camera is a
// device this machine does not have: this plain stand-in binds use cases to a placeholder camera
// whose preview shows a placeholder frame and whose capture writes a small generated picture.
// Only the members the app calls.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)

        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)
    }

    override fun toString(): String = if (lensFacing == LENS_FACING_BACK) "back camera" else "front camera"
}

/** What a use case is bound to. */
abstract class UseCase {
    internal var boundCamera: Camera? = null
        private set

    internal open fun onBind(camera: Camera) {
        boundCamera = camera
    }

    internal open fun onUnbind() {
        boundCamera = null
    }
}

interface ZoomState {
    val zoomRatio: Float
    val maxZoomRatio: Float
    val minZoomRatio: Float
    val linearZoom: Float
}

interface CameraInfo {
    val zoomState: LiveData<ZoomState>
    val lensFacing: Int
}

interface CameraControl {
    fun enableTorch(torch: Boolean)
    fun setZoomRatio(ratio: Float)
}

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}

/** The frame a preview surface receives from the camera it is bound to. */
class SurfaceRequest internal constructor(val camera: Camera) {
    /**
     * Unlike CameraX's SurfaceRequest, this one asks for no Surface and carries no resolution; the
     * provider only reads the bound camera's lens, torch and zoom from it.
     */
    val lensFacing: Int get() = camera.cameraInfo.lensFacing
    val torchOn: Boolean get() = (camera.cameraControl as? PlaceholderCamera)?.torch == true
    val zoomRatio: Float get() = camera.cameraInfo.zoomState.value?.zoomRatio ?: 1f
}

class Preview private constructor() : UseCase() {

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        boundCamera?.let { provider?.onSurfaceRequested(SurfaceRequest(it)) }
    }

    override fun onBind(camera: Camera) {
        super.onBind(camera)
        surfaceProvider?.onSurfaceRequested(SurfaceRequest(camera))
    }

    internal fun refresh() {
        boundCamera?.let { surfaceProvider?.onSurfaceRequested(SurfaceRequest(it)) }
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor(val captureMode: Int) : UseCase() {

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val ERROR_FILE_IO = 1
        const val ERROR_CAMERA_CLOSED = 3
    }

    class Builder {
        private var mode = CAPTURE_MODE_MINIMIZE_LATENCY
        fun setCaptureMode(captureMode: Int): Builder = apply { mode = captureMode }
        fun build(): ImageCapture = ImageCapture(mode)
    }

    class OutputFileOptions private constructor(val file: File) {
        class Builder(private val file: File) {
            fun build(): OutputFileOptions = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    /** Writes a generated JPEG frame of the placeholder camera to the output file. */
    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, imageSavedCallback: OnImageSavedCallback) {
        // Unlike CameraX, no sensor is read: the saved file is a 320×240 JPEG that
        // PlaceholderFrame draws from the bound camera's lens, torch and zoom state.
        val camera = boundCamera
        executor.execute {
            if (camera == null) {
                imageSavedCallback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null))
                return@execute
            }
            try {
                val frame = PlaceholderFrame.render(SurfaceRequest(camera), 320, 240)
                FileOutputStream(outputFileOptions.file).use { out ->
                    frame.compress(Bitmap.CompressFormat.JPEG, if (captureMode == CAPTURE_MODE_MAXIMIZE_QUALITY) 95 else 80, out)
                }
                frame.recycle()
                imageSavedCallback.onImageSaved(OutputFileResults(Uri.fromFile(outputFileOptions.file)))
            } catch (e: Exception) {
                imageSavedCallback.onError(ImageCaptureException(ERROR_FILE_IO, "Failed to write image", e))
            }
        }
    }
}

/** Draws what the placeholder camera "sees": a gradient by lens, with its zoom and torch state. */
object PlaceholderFrame {
    fun render(request: SurfaceRequest, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val base = if (request.lensFacing == CameraSelector.LENS_FACING_BACK) Color.rgb(60, 90, 120) else Color.rgb(120, 90, 60)
        canvas.drawColor(if (request.torchOn) Color.rgb(230, 230, 200) else base)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = height / 12f }
        val r = minOf(width, height) / 4f * request.zoomRatio.coerceIn(0.5f, 4f)
        paint.alpha = 90
        canvas.drawCircle(width / 2f, height / 2f, r, paint)
        paint.alpha = 255
        val lens = if (request.lensFacing == CameraSelector.LENS_FACING_BACK) "back" else "front"
        canvas.drawText("camera ($lens) x${"%.1f".format(request.zoomRatio)}", width / 16f, height - height / 10f, paint)
        return bitmap
    }
}

/** The camera this machine stands in with: zoom 0.5 to 10, a torch, no sensor. */
class PlaceholderCamera(selector: CameraSelector, private val useCases: List<UseCase>) : Camera, CameraInfo, CameraControl {
    private data class Zoom(
        override val zoomRatio: Float,
        override val maxZoomRatio: Float = 10f,
        override val minZoomRatio: Float = 0.5f,
    ) : ZoomState {
        override val linearZoom: Float get() = (zoomRatio - minZoomRatio) / (maxZoomRatio - minZoomRatio)
    }

    private val zoom = MutableLiveData<ZoomState>(Zoom(1f))
    var torch = false
        private set

    override val lensFacing: Int = selector.lensFacing
    override val cameraInfo: CameraInfo get() = this
    override val cameraControl: CameraControl get() = this
    override val zoomState: LiveData<ZoomState> get() = zoom

    /**
     * enableTorch and setZoomRatio return nothing in this stub, while CameraX returns a
     * ListenableFuture that completes when the change takes effect.
     */
    override fun enableTorch(torch: Boolean) {
        this.torch = torch
        refresh()
    }

    override fun setZoomRatio(ratio: Float) {
        val current = zoom.value!!
        // CameraX rejects a ratio outside the camera's range by failing the returned future and
        // leaving zoom unchanged; this stub clamps it instead, so 20f becomes 10f and 0.1f becomes
        // 0.5f.
        zoom.postValue(Zoom(ratio.coerceIn(current.minZoomRatio, current.maxZoomRatio)))
        refresh()
    }

    private fun refresh() {
        useCases.filterIsInstance<Preview>().forEach { it.refresh() }
    }
}
