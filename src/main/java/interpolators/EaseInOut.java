/*
 * Supplies a cubic curve with the standard CSS ease-in-out control points.
 */
package interpolators;

import android.view.animation.Interpolator;

public class EaseInOut {

    public static Interpolator easeInOut() {
        return InterpolatorFactory.cubic(0.42f, 0f, 0.58f, 1f);
    }

}
