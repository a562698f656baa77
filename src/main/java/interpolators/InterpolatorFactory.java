/*
 * Static entry points for building curve interpolators; quadratic and cubic curves run from (0,0)
 * to (1,1), while fromPath uses the given path as it stands.
 */
package interpolators;

import android.graphics.Path;
import android.view.animation.Interpolator;

/**
 * Each method forwards its arguments unchanged to PathInterpolatorFactory.
 */
public class InterpolatorFactory {

    public static Interpolator quadratic(float x1, float y1) {
        return PathInterpolatorFactory.newQuadratic(x1, y1);
    }

    public static Interpolator cubic(float x1, float y1, float x2, float y2) {
        return PathInterpolatorFactory.newCubic(x1, y1, x2, y2);
    }

    public static Interpolator fromPath(Path path) {
        return PathInterpolatorFactory.newFromPath(path);
    }

}
