package app.padding

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Hosts one [Widget]: lays it out inside a virtual padding (the drawing rect), draws it and hands
 * it the touches.
 */
class PaddingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var proxy: Widget? = null
    private var paddingHorizontal = 0f
    private var paddingVertical = 0f
    private val drawingRect = Rect()

    fun getProxy(): Widget? = proxy

    /**
     * Detaches the current widget, attaches [widget] and lays it out at the current size.
     */
    fun setProxy(widget: Widget?) {
        if (widget === proxy) return
        proxy?.detach(this)
        proxy = widget
        widget?.attach(this)
        layoutProxy()
        invalidate()
    }

    /**
     * Space kept free on the left and right ([horizontal]) and at the top and bottom ([vertical]), in px.
     */
    fun setVirtualPadding(horizontal: Float, vertical: Float) {
        paddingHorizontal = horizontal
        paddingVertical = vertical
        layoutProxy()
        invalidate()
    }

    private fun layoutProxy() {
        val widget = proxy ?: return
        if (width <= 0 || height <= 0) return
        drawingRect.set(
            paddingHorizontal.toInt(),
            paddingVertical.toInt(),
            (width - paddingHorizontal).toInt(),
            (height - paddingVertical).toInt(),
        )
        widget.layout(width, height, drawingRect)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutProxy()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        proxy?.draw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val widget = proxy ?: return super.onTouchEvent(event)
        return widget.onTouch(event)
    }
}
