/*
 * Builds the dialog's progress drawable from eight rounded bars that pulse in sequence. Every
 * child gets the same bounds, computed from the canvas size.
 */
package com.ralbenex.commonbase.base.dialog

import android.animation.ValueAnimator
import android.graphics.Rect
import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.sprite.SpriteContainer

class LoadDialogSpinner : SpriteContainer() {
    override fun onCreateChild(): Array<Sprite> {
        val sprites = arrayOfNulls<Sprite>(8)
        for (i in sprites.indices) {
            val particleSpinner = PulseSprite()
            particleSpinner.setAnimationDelay(i * 100)
            sprites[i] = particleSpinner
        }
        return sprites.requireNoNulls()
    }

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // 矩形宽度由画布宽度按子项数量推算
        val rectWidth = (bounds.width() * Math.PI / 3.6f / childCount).toInt()
        val halfSpan = rectWidth * 4 / 5
        val left = bounds.centerX() - halfSpan
        val right = bounds.centerX() + halfSpan

        val length = childCount
        for (i in 0..<length) {
            val top = bounds.top
            getChildAt(i).setDrawBounds(
                left,
                top - rectWidth / 2,
                right,
                top + rectWidth * 3
            )
        }
    }

    inner class PulseSprite : RoundRectSprite() {
        init {
            setAlpha(255)
        }

        override fun onCreateAnimation(): ValueAnimator {
            // Each bar holds alpha 125 until 39% of 800 ms, jumps to 255 at 40%, then fades back
            // to 125; the 100 ms start offsets stagger the bars.
            val keyFrames = floatArrayOf(0f, 0.39f, 0.4f, 1f)
            val transform = SpriteAnimatorBuilder(this)
                .alpha(keyFrames, 125, 125, 255, 125)
                .duration(800)
                .easeInOut(*keyFrames)
                .build()
            return transform
        }
    }
}
