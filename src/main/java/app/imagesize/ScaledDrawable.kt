/*
 * Wraps another drawable and draws it scaled by a Coil size multiplier chosen by the Scale mode.
 * onBoundsChange works out the multiplier, places the child at its intrinsic size and stores a
 * translation and scale, which draw applies to the canvas before drawing the child. Alpha, filter,
 * tint, level and state go straight to the child, and the child's redraw and scheduling requests
 * come back through this drawable's own callback.
 */
package app.imagesize

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.annotation.RequiresApi

import coil.decode.DecodeUtils
import coil.size.Scale
import kotlin.math.roundToInt

class ScaledDrawable @JvmOverloads constructor(
    val drawable: Drawable,
    val fit: Scale = Scale.FIT,
) : Drawable(), Drawable.Callback, Animatable {

    /**
     * Canvas transform used by draw; only onBoundsChange sets these, and it resets them to
     * identity when the child has no intrinsic size.
     */
    private var translateX = 0.0f
    private var translateY = 0.0f
    private var scale = 1.0f

    init {
        // Makes the child's invalidate and schedule calls land in invalidateDrawable and
        // scheduleDrawable below, which forward them to this drawable's own callback.
        drawable.callback = this
    }

    override fun draw(canvas: Canvas) {
        // Restoring to the saved count in finally undoes the translate and scale even if the
        // child's draw throws, so later drawing on the canvas is unaffected.
        val count = canvas.save()
        try {
            canvas.translate(translateX, translateY)
            canvas.scale(scale, scale)
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun getAlpha(): Int = drawable.alpha

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun getColorFilter(): ColorFilter? = drawable.colorFilter

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = drawable.opacity

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun onBoundsChange(bounds: Rect) {
        val dw = drawable.intrinsicWidth
        val dh = drawable.intrinsicHeight
        // A child with no positive intrinsic size, such as one reporting -1, simply fills the
        // bounds untransformed.
        if (dw > 0 && dh > 0) {
            val w = bounds.width()
            val h = bounds.height()
            // Under Scale.FIT this is the smaller of w/dw and h/dh; under Scale.FILL the 100x50
            // child in 200x200 bounds gets 4.0, so left = (200 - 400) / 2 = -100.
            val scale = DecodeUtils.computeSizeMultiplier(dw, dh, w, h, fit)
            // If computeSizeMultiplier gives 2.0 for a 100x50 child in 200x200 bounds, then left = 0 and top
            // = (200 - 100) / 2 = 50.
            val left = ((w - dw * scale) / 2.0).roundToInt()
            val top = ((h - dh * scale) / 2.0).roundToInt()
            // The child keeps its unscaled intrinsic size; the scaling is done on the canvas in
            // draw.
            drawable.setBounds(left, top, left + dw, top + dh)
            translateX = bounds.left.toFloat()
            translateY = bounds.top.toFloat()
            this.scale = scale.toFloat()
        } else {
            drawable.bounds = bounds
            translateX = 0.0f
            translateY = 0.0f
            scale = 1.0f
        }
    }

    override fun onLevelChange(level: Int): Boolean = drawable.setLevel(level)

    override fun isStateful(): Boolean = drawable.isStateful

    override fun onStateChange(state: IntArray): Boolean = drawable.setState(state)

    override fun invalidateDrawable(drawable: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
        scheduleSelf(what, time)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)

    override fun setTint(tintColor: Int) = drawable.setTint(tintColor)

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun setTintBlendMode(blendMode: BlendMode?) = drawable.setTintBlendMode(blendMode)

    override fun setTintList(tint: ColorStateList?) = drawable.setTintList(tint)

    override fun setTintMode(tintMode: PorterDuff.Mode?) = drawable.setTintMode(tintMode)

    /**
     * A child that isn't Animatable reports not running, and start and stop leave it alone.
     */
    override fun isRunning(): Boolean = drawable is Animatable && drawable.isRunning

    override fun start() {
        val drawable = drawable
        if (drawable is Animatable) drawable.start()
    }

    override fun stop() {
        val drawable = drawable
        if (drawable is Animatable) drawable.stop()
    }
}
