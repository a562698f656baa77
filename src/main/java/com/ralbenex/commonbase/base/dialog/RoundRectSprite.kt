/*
 * Draws a rounded rectangle filling its draw bounds and has no animation of its own.
 */
package com.ralbenex.commonbase.base.dialog

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import com.github.ybq.android.spinkit.sprite.ShapeSprite
import kotlin.math.min

open class RoundRectSprite : ShapeSprite() {
    override fun drawShape(canvas: Canvas, paint: Paint) {
        if (drawBounds != null) {
            // A radius of half the shorter side gives fully rounded ends, e.g. a 16×35 bar gets
            // radius 8.
            val radius = min(drawBounds.width(), drawBounds.height()) / 2f
            canvas.drawRoundRect(drawBounds.left.toFloat(), drawBounds.top.toFloat(),
                drawBounds.right.toFloat(), drawBounds.bottom.toFloat(), radius, radius, paint)
        }
    }

    override fun onCreateAnimation(): ValueAnimator? {
        return null
    }
}
