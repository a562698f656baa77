// Stand-in for CameraX view (androidx.camera:camera-view), not served by the registry: the view that
// shows a camera preview; here it shows the placeholder camera's frame. Only the members the app calls.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.PlaceholderFrame
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class ImplementationMode { PERFORMANCE, COMPATIBLE }

    enum class ScaleType { FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END }

    var implementationMode: ImplementationMode = ImplementationMode.PERFORMANCE
    var scaleType: ScaleType = ScaleType.FILL_CENTER

    private var request: SurfaceRequest? = null
    private var frame: Bitmap? = null
    private val main = Handler(Looper.getMainLooper())

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { request ->
        main.post {
            this.request = request
            frame?.recycle()
            frame = null
            invalidate()
        }
    }

    init {
        setWillNotDraw(false)
        setBackgroundColor(Color.BLACK)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = request ?: return
        if (width == 0 || height == 0) return
        val f = frame ?: PlaceholderFrame.render(r, width, height).also { frame = it }
        // Unlike CameraX, scaleType and implementationMode change nothing here: the frame is
        // stretched to fill the whole view.
        canvas.drawBitmap(f, null, Rect(0, 0, width, height), null)
    }
}
