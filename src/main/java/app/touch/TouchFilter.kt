package app.touch

import android.view.MotionEvent
import app.sticker.touch.StickerTouchController

/**
 * Decides which events of a gesture reach the sticker layer: while more than two fingers are down
 * (a system gesture, not an edit), the events are dropped; a drawing stroke ([filter] with
 * drawEnabled) still gets its moves.
 */
class TouchFilter(private val controller: StickerTouchController) {

    private var filtering = false

    /** True when [e] is to be dropped. */
    fun filter(e: MotionEvent, drawEnabled: Boolean): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> filtering = false
            MotionEvent.ACTION_POINTER_DOWN -> if (e.pointerCount > 2) filtering = true
        }
        if (!filtering) return false
        return !(drawEnabled && e.actionMasked == MotionEvent.ACTION_MOVE)
    }

    fun isFiltering(): Boolean = filtering
}
