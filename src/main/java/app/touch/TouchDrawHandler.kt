/*
 * Routes each touch between a sticker touch controller and a renderer. Events outside the
 * controller's area only close a gesture. Events inside pass a TouchFilter, and the first one that
 * passes opens a stroke: the controller gets onStart, and the renderer gets a synthesized
 * ACTION_DOWN before the real events.
 */
package app.touch

import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import app.overlay.ValroRelView
import app.padding.PaddingView
import app.padding.Widget
import app.sticker.touch.StickerTouchController

/**
 * Forwards layout, bounds and attach calls to drawRender. Decides which touches start a drawing
 * stroke on touchValroRel.
 */
class TouchDrawHandler(
    private val touchValroRel: StickerTouchController,
    private val drawRender: ValroRelView,
) : Widget {
    /**
     * Set by onStart and cleared only by a later ACTION_DOWN that reaches the inside branch, so it
     * stays true after UP or CANCEL.
     */
    var intercepting = false
        private set

    var drawEnabled = false

    private val touchFilter = TouchFilter(touchValroRel)

    fun dispatchToRender(ev: MotionEvent) {
        drawRender.onTouch(ev)
    }

    override fun draw(canvas: Canvas) {
        touchValroRel.draw(canvas, drawRender.matrix, drawRender.getSourceBean())
    }

    override fun getWidth(): Int = drawRender.getWidth()

    override fun getHeight(): Int = drawRender.getHeight()

    override fun layout(width: Int, height: Int, drawingRect: Rect) {
        drawRender.layout(width, height, drawingRect)
    }

    override fun setBounds(outRect: Rect) {
        drawRender.setBounds(outRect)
    }

    override fun attach(preview: PaddingView) {
        drawRender.attach(preview)
    }

    override fun detach(preview: PaddingView) {
        drawRender.detach(preview)
    }

    override fun onTouch(e: MotionEvent): Boolean {
        // Outside the area, only UP and CANCEL are forwarded to the renderer and followed by
        // onEnd. Any such event returns false, unconsumed.
        if (!touchValroRel.isInside(e)) {
            if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
                dispatchToRender(e)
                touchValroRel.onEnd()
            }
            return false
        }
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            touchValroRel.reset()
        }
        if (!touchValroRel.isInside(e)) {
            dispatchToRender(e)
        } else if (!touchValroRel.isBlocked(e)) {
            // While a stroke is active, the next gesture's first finger cancels it. If the filter
            // below still passes, a new stroke starts with this same event.
            if (intercepting) {
                if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                    intercepting = false
                    touchValroRel.onCancel(e)
                }
            }
            // The event must not be filtered, and unless drawing is enabled, the filter must also
            // not be in its filtering state.
            if (!touchFilter.filter(
                    e, drawEnabled
                ) && (drawEnabled || !touchFilter.isFiltering())
            ) {
                if (!intercepting) {
                    intercepting = true
                    touchValroRel.onStart(e)
                    // The renderer receives a copy of the event with its action forced to
                    // ACTION_DOWN, so its gesture begins here even when the event is a MOVE. The
                    // copy is recycled after dispatch.
                    val event = MotionEvent.obtain(e)
                    event.action = MotionEvent.ACTION_DOWN
                    dispatchToRender(event)
                    event.recycle()
                }
                // 交给滤处过的事件放行
                touchValroRel.onMove(e)
                dispatchToRender(e)
                touchValroRel.afterMove(e)
            }
        }
        // Inside the area, UP and CANCEL end the gesture on both the renderer and the controller
        // whether or not the filter passed them, and the event is reported as consumed.
        if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
            dispatchToRender(e)
            touchValroRel.onEnd()
        }
        return true
    }
}
