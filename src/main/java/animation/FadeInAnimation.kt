/*
 * Supplies one 300 ms linear alpha animator that fades a view from the constructor's start alpha
 * (0 by default) up to fully opaque, returned as a one-element array through AnimatorProvider.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Fade-in animation from [startAlpha] to fully opaque.
 */
class FadeInAnimation @JvmOverloads constructor(private val startAlpha: Float = DEFAULT_START_ALPHA) : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        val alpha = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = 300L
            interpolator = LinearInterpolator()
        }
        return arrayOf(alpha)
    }

    companion object {
        const val DEFAULT_START_ALPHA = 0f
    }
}
