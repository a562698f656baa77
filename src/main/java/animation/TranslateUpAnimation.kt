package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Translate-up animation - slides the view up into place, starting one measured height below it.
 */
class TranslateUpAnimation : AnimatorProvider {
    /**
     * measuredHeight is read when the animators are built; an unmeasured view gives 0, so it does
     * not move.
     */
    override fun createAnimators(view: View): Array<Animator> {
        val translateY = ObjectAnimator.ofFloat(
            view,
            "translationY",
            view.measuredHeight.toFloat(),
            0f
        ).apply {
            duration = 400L
            interpolator = DecelerateInterpolator(1.3f)
        }
        return arrayOf(translateY)
    }
}
