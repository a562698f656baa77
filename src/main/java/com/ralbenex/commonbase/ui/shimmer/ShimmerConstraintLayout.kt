/*
 * Draws loading placeholders in place of a ConstraintLayout's children. showPlaceholder and
 * hidePlaceholder set a flag and own at most one ValueAnimator. dispatchDraw reads the flag, and
 * while it is set it draws a rounded block over each visible child's bounds instead of the
 * children. It adds the band at the position given by the animator's sweep value, and detaching
 * stops the animator.
 */
package com.ralbenex.commonbase.ui.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that can stand in for its content while it loads: showPlaceholder covers each
 * visible child with a grey block (with a light band sweeping across when animated) and
 * hidePlaceholder shows the content again.
 */
class ShimmerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var placeholder = false
    private var sweep = 0f
    private var animator: ValueAnimator? = null
    private val blockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = BLOCK_COLOR }
    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bandMatrix = Matrix()
    private val rect = RectF()

    init {
        // ViewGroups set will-not-draw by default, and this clears it because this view draws
        // content of its own.
        setWillNotDraw(false)
    }

    fun showPlaceholder(animate: Boolean) {
        placeholder = true
        // Cancelling any running animator first keeps repeated calls from leaving two sweeps
        // running.
        animator?.cancel()
        animator = null
        if (animate) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = SWEEP_MILLIS
                // Each repeat restarts the sweep at 0, so the band jumps back to the left edge
                // every 1200 ms.
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    sweep = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        }
        invalidate()
    }

    fun hidePlaceholder() {
        placeholder = false
        animator?.cancel()
        animator = null
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // With the placeholder shown, super.dispatchDraw is skipped, so the children themselves
        // are not drawn at all.
        if (!placeholder) {
            super.dispatchDraw(canvas)
            return
        }
        val w = width.toFloat()
        if (animator != null && w > 0f) {
            // CLAMP with the block colour at both ends makes the band paint the block colour
            // outside the band, so drawing it over a whole block changes only the band strip.
            bandPaint.shader = LinearGradient(
                0f, 0f, w / 3f, 0f,
                intArrayOf(BLOCK_COLOR, BAND_COLOR, BLOCK_COLOR), null, Shader.TileMode.CLAMP,
            )
            // The band is w/3 wide and moves from -w/3 to w as sweep goes from 0 to 1. At w = 300
            // it starts at -100, fully off the left edge, and ends at 300, just past the right.
            bandMatrix.setTranslate(-w / 3f + sweep * (w + w / 3f), 0f)
            bandPaint.shader.setLocalMatrix(bandMatrix)
        }
        // The corner radius is 4dp in pixels, for example 8 px at density 2.
        val radius = 4f * resources.displayMetrics.density
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // INVISIBLE and GONE children get no block.
            if (child.visibility != VISIBLE) continue
            rect.set(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat())
            canvas.drawRoundRect(rect, radius, radius, blockPaint)
            if (animator != null) canvas.drawRoundRect(rect, radius, radius, bandPaint)
        }
    }

    override fun onDetachedFromWindow() {
        // This leaves placeholder set, so after reattach the blocks draw still and without a band
        // until showPlaceholder is called again.
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val SWEEP_MILLIS = 1200L
        val BLOCK_COLOR = Color.rgb(0xE6, 0xE6, 0xE6)
        val BAND_COLOR = Color.rgb(0xF7, 0xF7, 0xF7)
    }
}
