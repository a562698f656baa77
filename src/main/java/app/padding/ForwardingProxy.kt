package app.padding

import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent

/**
 * A [Widget] that hands every call to [target]; subclasses hook in where they need to.
 */
open class ForwardingProxy(val target: Widget) : Widget {

    override fun attach(host: PaddingView) {
        target.attach(host)
    }

    override fun detach(host: PaddingView) {
        target.detach(host)
    }

    override fun getWidth(): Int = target.width

    override fun getHeight(): Int = target.height

    override fun onTouch(event: MotionEvent): Boolean = target.onTouch(event)

    override fun setBounds(bounds: Rect) {
        target.setBounds(bounds)
    }

    override fun draw(canvas: Canvas) {
        target.draw(canvas)
    }

    override fun layout(width: Int, height: Int, bounds: Rect) {
        onDrawingRectChanged(width, height, bounds)
    }

    /** Lays out [target] with the host's size and drawing rect. */
    open fun onDrawingRectChanged(width: Int, height: Int, drawingRect: Rect) {
        target.layout(width, height, drawingRect)
    }
}
