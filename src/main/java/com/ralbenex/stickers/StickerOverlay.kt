/*
 * Keeps track of the selected sticker in a group and reports each change through
 * selectionListener. For every sticker it supplies four handles of the same size, and it draws
 * stickers in two separate passes, frames with icons and contents, so the caller can choose their
 * order. The centerProvider callback reaches ItemCenterHandle through a wrapper method. A
 * successful removal fires itemAddedListener.
 */
package com.ralbenex.stickers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import app.geometry2.DensityUtil
import app.geometry.StickerGroup
import app.shape.BaseHandle
import app.shape.DeleteHandle
import app.shape.ItemCenterHandle
import app.shape.LockHandle
import app.shape.RotateScaleHandle
import app.sticker.IconSticker
import kotlin.properties.Delegates

internal class StickerOverlay(context: Context) : StickerGroup(context) {

    /**
     * Loaded on the first createControls call and then reused for every sticker's LockHandle.
     */
    private val mirrorIcon by lazy {
        loadDrawable(R.drawable.ic_mirroring)
    }

    var selectionListener: ((IconSticker?, IconSticker?) -> Unit)? = null

    var itemAddedListener: (() -> Unit)? = null

    /**
     * The observer runs after the new value is stored. It fires only when old and new differ, so
     * selecting the current sticker again sends no event.
     */
    private var current: IconSticker? by Delegates.observable(
        null, { _, old, new ->
            if (old != new) {
                selectionListener?.invoke(old, new)

            }
        }

    )

    /**
     * The default returns Offset.Zero until a caller sets a provider.
     */
    var centerProvider: (String?) -> Offset = { Offset.Zero }

    override fun getSelectedSticker(): IconSticker? {
        return current
    }

    /**
     * Each handle is a square of dp(20F) per side with a shadow and a scale of 1.4.
     */
    override fun createControls(window: IconSticker): Array<BaseHandle> {
        val defaultWidth = DensityUtil.dp(20F)
        val defaultHeight: Float = defaultWidth

        return arrayOf(
            RotateScaleHandle(defaultWidth, defaultHeight, touchState, window).apply {
                shadow = true
                drawable = scaleIcon
                scale = 1.4F
            },
            DeleteHandle(defaultWidth, defaultHeight, touchState, window).apply {
                shadow = true
                drawable = deleteIcon
                scale = 1.4F
            },
            ItemCenterHandle(defaultWidth, defaultHeight, touchState, window, this::getNewItemCenterWrapper).apply {
                shadow = true
                drawable = cloneIcon
                scale = 1.4F
            },
            LockHandle(defaultWidth, defaultHeight, touchState, window).apply {
                shadow = true
                drawable = mirrorIcon
                scale = 1.4F
            },
        )
    }

    /**
     * Reads centerProvider at call time, so a provider set after the handles are created is still
     * the one used.
     */
    private fun getNewItemCenterWrapper(action: String?): Offset {
        return centerProvider.invoke(action)
    }

    /**
     * Does nothing when the group is hidden and skips hidden stickers. Frames are drawn before
     * icons, so the icons paint over the frames.
     */
    fun drawItemFrames(canvas: Canvas, drawPaint: Paint) {
        if (visible) {
            for (window in this) {
                if (window.visible) {
                    window.drawFrame(canvas, drawPaint)
                    window.drawIcons(canvas, drawPaint)
                }
            }
        }
    }

    fun drawItemContents(canvas: Canvas, drawPaint: Paint) {
        if (visible) {
            for (window in this) {
                if (window.visible) {
                    window.drawContent(canvas, drawPaint)
                }
            }
        }
    }

    /**
     * The listener fires only when the superclass reports a successful removal.
     */
    override fun removeItem(sticker: IconSticker?): Boolean {
        val result = super.removeItem(sticker)
        if (result) {
            itemAddedListener?.invoke()
        }
        return result
    }

    override fun setSelected(sticker: IconSticker?) {
        current = sticker
    }
}
