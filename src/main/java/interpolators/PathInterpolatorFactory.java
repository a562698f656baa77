/*
 * Wraps the three PathInterpolator constructors as static methods returning Interpolator; every
 * call builds and samples its whole curve again, so results are worth keeping.
 */
package interpolators;

import android.graphics.Path;
import android.view.animation.Interpolator;

public class PathInterpolatorFactory {

    public static Interpolator newQuadratic(float x1, float y1) {
        return new PathInterpolator(x1, y1);
    }

    public static Interpolator newCubic(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }

    public static Interpolator newFromPath(Path path) {
        return new PathInterpolator(path);
    }

}
