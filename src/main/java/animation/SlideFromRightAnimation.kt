/*
 * Produces one 400 ms decelerating translationX animator that shifts the view right by the root
 * view's full width and moves it back to its laid-out position.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Slide-from-right animation - slides the view into place from the right edge.
 */
class SlideFromRightAnimation : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        // A root width of 1080, for example, animates translationX from 1080 down to 0.
        val translateX = ObjectAnimator.ofFloat(
            view,
            "translationX",
            view.rootView.width.toFloat(),
            0f
        ).apply {
            duration = 400L
            interpolator = DecelerateInterpolator(1.8f)
        }
        return arrayOf(translateX)
    }
}
