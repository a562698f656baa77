/*
 * Lets a pager transform each page's modifier: applyToPage skips pages too far from state.g() and
 * passes state.m(index) to applyScale, which each implementation supplies.
 */
package app.compose.pager

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import com.lt.compose_views.compose_pager.ComposePagerState
import kotlin.math.abs

@Immutable
interface PageTransform {

    // 与当前页距离超过该值的页面不做变换
    val threshold: Int
        get() = 2

    /**
     * 作用于页面的变换
     */
    fun applyToPage(state: ComposePagerState, scope: Size2, modifier: Modifier): Modifier {
        // Example: with threshold 2, scope.index 5 and g() returning 2, the distance is 3 > 2, so
        // the modifier is returned unchanged.
        if (abs(scope.index - state.g()) > threshold) {
            return modifier
        }
        val fraction = state.m(scope.index)
        return applyScale(fraction, modifier)
    }

    /**
     *  执行倍数的变换
     */
    fun applyScale(fraction: Float, modifier: Modifier): Modifier
}
