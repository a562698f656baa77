/*
 * Builds two 300 ms decelerating animators, one for scaleX and one for scaleY, each running from
 * the start scale to 1, so with the default 0.5 the view grows from half size to full size.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Scale-in animation from [startScale] to normal size (1f).
 */
class ScaleInAnimation @JvmOverloads constructor(private val startScale: Float = DEFAULT_START_SCALE) : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f).apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
        }
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f).apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
        }
        // Both animators use the same duration and interpolator, so if they are played together
        // the width and height stay in proportion.
        return arrayOf(scaleX, scaleY)
    }

    companion object {
        const val DEFAULT_START_SCALE = 0.5f
    }
}
