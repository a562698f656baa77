/*
 * Produces one 400 ms decelerating translationX animator that shifts the view left by the root
 * view's full width and moves it back to its laid-out position.
 */
package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Slide-from-left animation - slides the view into place from the left edge.
 */
class SlideFromLeftAnimation : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        // The offset is read from the root view's width at call time, so if that width is still 0
        // the animator runs from 0 to 0 and nothing visibly moves.
        val translateX = ObjectAnimator.ofFloat(
            view,
            "translationX",
            -view.rootView.width.toFloat(),
            0f
        ).apply {
            duration = 400L
            interpolator = DecelerateInterpolator(1.8f)
        }
        return arrayOf(translateX)
    }
}
