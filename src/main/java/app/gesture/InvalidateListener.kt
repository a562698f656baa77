package app.gesture

/**
 * Asked to redraw after the zoom, fling or bounds animation has moved the content.
 */
interface InvalidateListener {
    fun invalidate()
}
